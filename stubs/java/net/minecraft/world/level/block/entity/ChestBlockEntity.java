// Stand-in for Minecraft's ChestBlockEntity: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private int openCount;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    /** Block event 1 sets how many are looking in: above 0 the lid shows open. */
    @Override
    public boolean triggerEvent(int id, int param) {
        if (id != 1) return false;
        openCount = param;
        return true;
    }

    /** Host: whether the lid shows open. */
    public boolean isLidOpen() { return openCount > 0; }
}
