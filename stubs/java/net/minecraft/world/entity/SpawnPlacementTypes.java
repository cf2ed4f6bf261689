// Stand-in for Minecraft's SpawnPlacementTypes: only what the mod and its jobs use.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};
}
