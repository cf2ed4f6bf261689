/*
 * Checks the rat nest's timer on a running server. A placed nest brings a wild rat after 400 ticks
 * and the next after 2400 more. A wild rat within 16 blocks stops an arrival, but a tame one does
 * not. A blocked try still restarts the full wait, and the remaining wait is saved across a
 * restart. A last test uses 24 rat eggs and expects more than one coat among the rats.
 */
package dev.ixdebex.block;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixdebex.HostTest;
import dev.ixdebex.ModEntities;
import dev.ixdebex.ModItems;
import dev.ixdebex.entity.RatEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J17: the rat nest brings wild rats; J18: the rat egg spawns rats with random coats. */
class RatNestTest extends HostTest {
    static final BlockPos NEST = new BlockPos(0, 65, 0);

    @Test
    void aPlacedNestBringsAWildRatAfter400ThenEvery2400() {
        level.setBlock(NEST.below(), Blocks.STONE.defaultBlockState(), 3);
        alex.setItemInHand(MAIN_HAND, new ItemStack(ModBlocks.RAT_NEST_ITEM));
        // Using the nest item on the top face of the stone places the nest at NEST.
        alex.useItemOn(NEST.below(), Direction.UP);
        server.tick(399);
        assertEquals(0, rats(64).size());
        server.tick();
        // The first rat must exist to be discarded. Removing it lets the next cycle start counting
        // from 0.
        rats(64).getFirst().discard();
        server.tick(2399);
        assertEquals(0, rats(64).size());
        server.tick();
        assertEquals(1, rats(64).size());
    }

    @Test
    void wildRatsWithin16BlocksBlockArrivalButTameOnesDoNot() {
        RatNestBlockEntity nest = placeNest();
        // rat(15.5) stands the rat 15.5 blocks from the nest's centre, inside 16. setTimer(1)
        // makes the very next tick an arrival try.
        RatEntity near = rat(15.5);
        nest.setTimer(1);
        server.tick();
        assertEquals(0, rats(1).size());

        near.tame(alex);
        // Once near is tame, the only wild rat stands 17.5 blocks off, outside 16, so the try
        // succeeds. rats(1) counts only rats right at the nest.
        rat(17.5);
        nest.setTimer(1);
        server.tick();
        assertEquals(1, rats(1).size());
    }

    @Test
    void aBlockedTryWaitsTheFullCooldownAndTheTimerIsSaved() {
        placeNest();
        // Stone above the nest blocks the try at tick 400, which restarts the full 2400-tick wait.
        // 1000 ticks pass before the restart, so 1400 remain: none at 1399, one at 1400.
        level.setBlock(NEST.above(), Blocks.STONE.defaultBlockState(), 3);
        server.tick(400);
        level.setBlock(NEST.above(), Blocks.AIR.defaultBlockState(), 3);
        server.tick(1000);
        server.stop();
        startHost();
        server.tick(1399);
        assertEquals(0, rats(64).size());
        server.tick();
        assertEquals(1, rats(64).size());
    }

    @Test
    void theRatEggSpawnsRatsWithRandomCoats() {
        level.setBlock(NEST, Blocks.STONE.defaultBlockState(), 3);
        alex.setItemInHand(MAIN_HAND, new ItemStack(ModItems.RAT_SPAWN_EGG, 24));
        // Each of the 24 eggs is used on the stone at NEST, and the first rat appears in the block
        // above.
        for (int i = 0; i < 24; i++) alex.useItemOn(NEST, Direction.UP);
        List<RatEntity> rats = rats(64);
        assertEquals(24, rats.size());
        assertEquals(NEST.above(), rats.getFirst().blockPosition());
        assertTrue(rats.stream().map(RatEntity::getCoat).distinct().count() > 1);
    }

    private RatNestBlockEntity placeNest() {
        level.setBlock(NEST, ModBlocks.RAT_NEST.defaultBlockState(), 3);
        return (RatNestBlockEntity) level.getBlockEntity(NEST);
    }

    private RatEntity rat(double z) {
        RatEntity rat = ModEntities.RAT.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        rat.snapTo(0.5, NEST.getY(), z + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(rat);
        return rat;
    }

    /**
     * Finds rats whose boxes touch the nest's block box grown by within blocks on every side.
     */
    private List<RatEntity> rats(double within) {
        return level.getEntitiesOfClass(RatEntity.class, new AABB(NEST).inflate(within), r -> true);
    }
}
