package dev.ixdebex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A rat's home. Using a homing whistle on it makes it the home of the player's rats nearby; rats
 * sent home sit on it and unload their cargo into containers around it.
 */
public class RatBedBlock extends Block {
    /** Six pixels high: rats sent home sit on it 0.35 up, not inside a full block. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    public RatBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
