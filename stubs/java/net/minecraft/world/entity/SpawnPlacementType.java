// Stand-in for Minecraft's SpawnPlacementType: only what the mod and its jobs use.
package net.minecraft.world.entity;

/** Where a type may spawn naturally (only its identity is used). */
public interface SpawnPlacementType {
}
