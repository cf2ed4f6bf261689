// Stand-in for Minecraft's ChunkPos: only what the mod and its jobs use.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A chunk column: 16x16 blocks. */
public record ChunkPos(int x, int z) {
    public static ChunkPos containing(BlockPos pos) { return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4); }
}
