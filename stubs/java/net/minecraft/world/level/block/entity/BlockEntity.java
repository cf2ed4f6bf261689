// Stand-in for Minecraft's BlockEntity: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Data kept at a block, saved with its chunk. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected @Nullable Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    /** Host: the block changed state (a barrel opening) but kept its block entity. */
    public void setBlockState(BlockState state) { this.blockState = state; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** Every loaded chunk is written on save, so there is nothing to mark. */
    public void setChanged() {
    }

    public boolean triggerEvent(int id, int param) { return false; }

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /** Host: writes this block entity's data (the level adds where and what it is). */
    public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }

    /** Host: reads back what saveWithoutMetadata wrote. */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }
}
