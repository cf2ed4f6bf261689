// Stand-in for Minecraft's VaultBlock: only what the mod and its jobs use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VaultBlock extends BaseEntityBlock {
    /**
     * No properties here, unlike the game's vault with facing, state and ominous.
     */
    public VaultBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new VaultBlockEntity(pos, state); }
}
