// Stand-in for Minecraft's DataComponentPatch: only what the mod and its jobs use.
package net.minecraft.core.component;

import java.util.Map;

/** The components a stack sets beyond its item's defaults. */
public record DataComponentPatch(Map<DataComponentType<?>, Object> changes) {
    public boolean isEmpty() {
        return changes.isEmpty();
    }
}
