// Stand-in for Minecraft's EntitySpawnReason: only what the mod and its jobs use.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWNER, SPAWN_ITEM_USE, LOAD, DIMENSION_TRAVEL
}
