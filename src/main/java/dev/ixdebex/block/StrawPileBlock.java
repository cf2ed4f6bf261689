package dev.ixdebex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The straw pile a camping rat builds. Players can sleep on it like a bed; the sleep events in
 * IxdeBex keep their facing and set no spawn point.
 */
public class StrawPileBlock extends Block {
    /** Six pixels high: a camping rat sleeps on its top, 0.375 up, not inside a full block. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    public StrawPileBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Removes the straw pile at {@code pos} if it is still there. */
    public static void clear(Level level, BlockPos pos) {
        if (level.getBlockState(pos).getBlock() instanceof StrawPileBlock) {
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        }
    }

    /** An empty hand lies down on the pile, as on a bed. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.startSleepInBed(pos);
        }
        return InteractionResult.SUCCESS;
    }
}
