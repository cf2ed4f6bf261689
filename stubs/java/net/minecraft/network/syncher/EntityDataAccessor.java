// Stand-in for Minecraft's EntityDataAccessor: only what the mod and its jobs use.
package net.minecraft.network.syncher;

/** Names one synced value of an entity; ids are unique across all entity classes. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
