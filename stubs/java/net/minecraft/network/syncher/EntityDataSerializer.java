// Stand-in for Minecraft's EntityDataSerializer: only what the mod and its jobs use.
package net.minecraft.network.syncher;

/** The type of a synced value; nothing is serialized since server and client share the entity. */
public interface EntityDataSerializer<T> {
}
