/*
 * Makes the rat nest a block that carries a block entity. newBlockEntity gives each placed nest
 * its own RatNestBlockEntity. getTicker hands the server a ticker that forwards every tick to
 * RatNestBlockEntity.serverTick with that entity. On the client, or for any other block entity
 * type, no ticker is returned, so the nest does nothing there.
 */
package dev.ixdebex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A rat nest: its {@link RatNestBlockEntity} brings a wild rat now and then. */
public class RatNestBlock extends Block implements EntityBlock {
    public RatNestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RatNestBlockEntity(pos, state);
    }

    /** Only the server ticks the nest. */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The type check is what makes the cast in the ticker sound. Only a RAT_NEST_ENTITY can
        // reach the lambda, so casting it to RatNestBlockEntity cannot fail.
        if (level.isClientSide() || type != ModBlocks.RAT_NEST_ENTITY) {
            return null;
        }
        return (tickLevel, pos, tickState, entity) ->
                RatNestBlockEntity.serverTick(tickLevel, pos, tickState, (RatNestBlockEntity) entity);
    }
}
