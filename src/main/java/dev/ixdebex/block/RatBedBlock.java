package dev.ixdebex.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A rat's home. Using a homing whistle on it makes it the home of the player's rats nearby; rats
 * sent home sit on it and unload their cargo into containers around it.
 */
public class RatBedBlock extends Block {
    public RatBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
