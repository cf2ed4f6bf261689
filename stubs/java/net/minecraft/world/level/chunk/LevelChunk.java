// Stand-in for Minecraft's LevelChunk: only what the mod and its jobs use.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A loaded 16x16 column: its non-air blocks and its block entities. */
public class LevelChunk {
    private final Level level;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level) { this.level = level; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /** Host: the non-air blocks, for saving. */
    public Map<BlockPos, BlockState> getBlockStates() { return blocks; }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Sets the block; returns the old state. A block entity goes with its block: a new entity
     * block gets a fresh one, a changed state of the same block keeps it.
     */
    public BlockState setBlockState(BlockPos at, BlockState state) {
        BlockPos p = at.immutable();
        BlockState old = state.isAir() ? blocks.remove(p) : blocks.put(p, state);
        if (old == null) old = Blocks.AIR.defaultBlockState();
        BlockEntity be = blockEntities.get(p);
        if (be != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(p);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block) {
            be = block.newBlockEntity(p, state);
            if (be != null) {
                be.setLevel(level);
                blockEntities.put(p, be);
            }
        }
        return old;
    }
}
