// Stand-in for Minecraft's VoxelShape: only what the mod and its jobs use.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's shape as one box in block units; the host has no collision, so nothing reads it. */
public record VoxelShape(AABB bounds) {
}
