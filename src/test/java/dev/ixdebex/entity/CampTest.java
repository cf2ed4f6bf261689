/*
 * Checks camping with the camp charm and hay, and which rats follow the player into another level.
 * start lays a stone floor under the player and sets night; rat builds a rat tamed to the player
 * in a given level, with a leather saddlebag, the camp charm if asked, and the given contents;
 * camped has a hay-carrying rat make camp and ticks 40 times before requiring a camp position.
 * Tests read the rat's action and camp position, the blocks placed and the player's messages.
 */
package dev.ixdebex.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.Charm;
import dev.ixdebex.HostTest;
import dev.ixdebex.ModComponents;
import dev.ixdebex.ModEntities;
import dev.ixdebex.ModItems;
import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.storage.BagContents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J15 camp and straw pile, J16 following to another level. */
class CampTest extends HostTest {
    /**
     * Given to the player only as copies, so using hay from the hand cannot shrink this shared
     * stack.
     */
    static final ItemStack HAY = new ItemStack(Items.HAY_BLOCK);

    @BeforeEach
    void start() {
        // 81 stone blocks, x and z from -4 to 4, one below the standing height.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        alex.teleportTo(0.5, 64, 0.5);
        // 14000 counts as night here; the refusal test sets 1000 to get the daytime refusal.
        level.setDayTime(14000);
    }

    RatEntity rat(ServerLevel in, boolean charm, ItemStack... contents) {
        RatEntity rat = ModEntities.RAT.create(in, EntitySpawnReason.SPAWN_ITEM_USE);
        rat.tame(alex);
        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG);
        if (charm) bag.set(ModComponents.CHARMS, BagContents.of(List.of(new ItemStack(ModItems.CHARMS.get(Charm.CAMP)))));
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(contents)));
        rat.setBag(bag);
        in.addFreshEntity(rat);
        return rat;
    }

    RatEntity camped() {
        RatEntity rat = rat(level, true, HAY);
        rat.makeCamp(alex);
        server.tick(40);
        assertNotNull(rat.getCampPos());
        return rat;
    }

    @Test
    void hayMakesCampAPlayerSleepsOnTillMorning() {
        RatEntity rat = rat(level, true);
        // A scavenger pointing at loot 16 blocks away: its performance outlasts the build.
        ItemStack bag = rat.getBag().copy();
        bag.set(ModComponents.CHARMS, BagContents.of(List.of(new ItemStack(ModItems.CHARMS.get(Charm.CAMP)),
                new ItemStack(ModItems.CHARMS.get(Charm.SCAVENGER)))));
        rat.setBag(bag);
        rat.teleportTo(0.5, 64, 0.5);
        level.setBlockAndUpdate(new BlockPos(16, 64, 0), Blocks.CHEST.defaultBlockState());
        ((ChestBlockEntity) level.getBlockEntity(new BlockPos(16, 64, 0))).setLootTable(
                ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/x")));
        while (rat.getAction() != RatAction.STARE) server.tick();
        // The loop above has already brought the scavenger to its STARE action, so the hay reaches
        // a rat that is busy.
        alex.setItemInHand(MAIN_HAND, HAY.copy());
        alex.interactOn(rat, MAIN_HAND);
        // After 39 ticks the rat is still digging with no camp; the pile and the sleep come on the
        // 40th.
        server.tick(39);
        assertNull(rat.getCampPos());
        assertEquals(RatAction.DIG, rat.getAction());
        server.tick();
        BlockPos pile = rat.getCampPos();
        assertSame(ModBlocks.STRAW_PILE, level.getBlockState(pile).getBlock());
        assertEquals(RatAction.SLEEP, rat.getAction());
        server.tick(5);
        assertEquals(RatAction.SLEEP, rat.getAction());
        assertTrue(alex.messages().getLast().matches(".*(straw|ready|night)\\."));

        alex.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        // A yaw of 90 faces west, and the bed orientation follows it.
        alex.setYRot(90);
        alex.useItemOn(pile, Direction.UP);
        assertEquals(pile, alex.getSleepingPos().orElseThrow());
        assertEquals(Direction.WEST, alex.getBedOrientation());
        // Sleeping on the pile leaves the respawn point unset.
        assertNull(alex.getRespawnPosition());

        // At 23500 the camp lasts one more tick; on the next the pile is gone and the morning
        // message sent.
        level.setDayTime(23500);
        server.tick();
        assertEquals(pile, rat.getCampPos());
        server.tick();
        assertTrue(level.getBlockState(pile).isAir());
        assertTrue(alex.messages().getLast().matches(".*(orning!|sun\\.)"));
    }

    @Test
    void refusalReasonsInOrder() {
        level.setDayTime(1000);
        rat(level, false, HAY).makeCamp(alex);
        RatEntity rat = rat(level, true);
        rat.makeCamp(alex);
        level.setDayTime(14000);
        rat.makeCamp(alex);
        rat(server.getLevel(Level.NETHER), true, HAY).makeCamp(alex);
        RatEntity first = camped();
        alex.setItemInHand(MAIN_HAND, HAY.copy());
        first.makeCamp(alex);
        alex.teleportTo(0.5, 90, 0.5);
        // This rat has no hay in its bag, but the player now holds some.
        rat.makeCamp(alex);
        // The charm is checked first and night before hay, since the charmed rat without hay is
        // refused for daytime; then come hay, the Nether rat, a second camp on a camping rat and
        // the player at y 90. Messages starting with Your or The are filtered out.
        assertEquals(List.of("No rat with a camp charm.", "Rats only camp at night.", "Camping needs hay.",
                "Rats only camp at night.", "Already camping.", "No room to camp here."), alex.messages().stream()
                .filter(m -> !m.matches("(Your|The) .*")).toList());
    }

    @Test
    void campEndsByDistanceRemovedPileOrKnockout() {
        RatEntity far = camped();
        int said = alex.messages().size();
        // Sixty blocks away the camp ends quietly, with action NONE and no new message.
        alex.teleportTo(60.5, 64, 0.5);
        server.tick();
        assertNull(far.getCampPos());
        assertEquals(RatAction.NONE, far.getAction());
        assertEquals(said, alex.messages().size());

        alex.teleportTo(0.5, 64, 0.5);
        RatEntity removed = camped();
        // Removing the pile ends the camp and leaves the rat not sitting.
        level.setBlockAndUpdate(removed.getCampPos(), Blocks.AIR.defaultBlockState());
        server.tick();
        assertFalse(removed.getCampPos() != null || removed.isOrderedToSit());

        RatEntity hurt = camped();
        BlockPos pile = hurt.getCampPos();
        // A knockout clears the camp position and removes the pile as well.
        hurt.hurtServer(level, hurt.damageSources().generic(), 100);
        assertTrue(hurt.getCampPos() == null && level.getBlockState(pile).isAir());
    }

    @Test
    void onlyFreeRatsFollowToAnotherLevel() {
        RatEntity free = rat(level, false);
        RatEntity sitting = rat(level, false);
        sitting.setOrderedToSit(true);
        RatEntity out = rat(level, false);
        out.hurtServer(level, out.damageSources().generic(), 100);
        RatEntity camping = camped();
        RatEntity stranger = rat(level, false);
        // Owned by another player, so it stays behind.
        stranger.tame(server.addPlayer("Steve"));

        ServerLevel nether = server.getLevel(Level.NETHER);
        alex.teleport(new TeleportTransition(nether, new Vec3(10.5, 70, 10.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        RatEntity moved = nether.getEntities(ModEntities.RAT, r -> true).getFirst();
        assertEquals(free.getUUID(), moved.getUUID());
        // The free rat lands in the block the player arrived at, (10,70,10).
        assertEquals(new BlockPos(10, 70, 10), moved.blockPosition());
        assertTrue(alex.messages().getLast().matches(".*(along|through|behind you)\\."));
        // The other four stay in the overworld, listed in the order they were added.
        assertEquals(List.of(sitting, out, camping, stranger), level.getEntities(ModEntities.RAT, r -> true));
    }
}
