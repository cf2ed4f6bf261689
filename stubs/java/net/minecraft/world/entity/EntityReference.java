// Stand-in for Minecraft's EntityReference: only what the mod and its jobs use.
package net.minecraft.world.entity;

import java.util.UUID;

/** A reference to an entity by UUID (a tame animal's owner). */
public record EntityReference<T extends Entity>(UUID uuid) {
    public UUID getUUID() {
        return uuid;
    }
}
