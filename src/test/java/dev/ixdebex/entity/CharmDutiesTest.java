/*
 * Ticks a tame rat with a saddlebag and charms in a flat world and checks the charm duties:
 * fetching dropped items, voiding, compacting, and courier trips to a home bed with a chest and a
 * barrel beside it. start lays a stone floor at y 0 and stands the player at 2.5,1,0.5; rat spawns
 * one at 0.5,1,0.5, feeds it cheese until tame and fits a bag with the given charms and contents.
 * count, told and lids read results from containers, messages and lid states.
 */
package dev.ixdebex.entity;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.item.Items.*;

import dev.ixdebex.*;
import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.storage.BagContents;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.*;

/** J10-J12: a tame rat with a saddlebag and charms, ticking in the world. */
class CharmDutiesTest extends HostTest {
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * The bed at (6,1,0) has the chest on its west side at (5,1,0) and the barrel on its east side
     * at (7,1,0).
     */
    static final BlockPos BED = new BlockPos(6, 1, 0), CHEST = BED.offset(-1, 0, 0), BARREL = BED.offset(1, 0, 0);

    @BeforeEach
    void start() {
        // i from 0 to 1680 covers 41 × 41 blocks: x = i % 41 - 20 and z = i / 41 - 20, both from
        // -20 to 20.
        for (int i = 0; i < 1681; i++) level.setBlockAndUpdate(new BlockPos(i % 41 - 20, 0, i / 41 - 20), Blocks.STONE.defaultBlockState());
        alex.setPos(2.5, 1, 0.5);
    }

    static ItemStack charm(Charm charm, Item... filter) {
        var stack = new ItemStack(ModItems.CHARMS.get(charm));
        if (filter.length > 0) stack.set(ModComponents.FILTER, BagContents.of(Arrays.stream(filter).map(ItemStack::new).toList()));
        return stack;
    }

    static List<ItemStack> stacks(int n, Item item, int count) { return Collections.nCopies(n, new ItemStack(item, count)); }

    RatEntity rat(List<ItemStack> contents, ItemStack... charms) {
        var rat = ModEntities.RAT.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        rat.setPos(0.5, 1, 0.5);
        level.addFreshEntity(rat);
        while (!rat.isTame()) use(rat, new ItemStack(ModItems.CHEESE));
        var bag = new ItemStack(ModItems.LEATHER_SADDLEBAG);
        bag.set(ModComponents.CHARMS, BagContents.of(List.of(charms)));
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(contents));
        use(rat, bag);
        return rat;
    }

    ItemEntity drop(Item item, int count, double x, double z) {
        var entity = new ItemEntity(level, x, 1, z, new ItemStack(item, count));
        level.addFreshEntity(entity);
        return entity;
    }

    static int count(Container box, Item item) {
        int n = 0;
        // Only stacks with an empty component patch count, so a stack marked CHARM_DISABLED is
        // left out.
        for (int i = 0; i < box.getContainerSize(); i++) n += box.getItem(i).is(item) && box.getItem(i).getComponentsPatch().isEmpty() ? box.getItem(i).getCount() : 0;
        return n;
    }

    Container box(BlockPos pos) { return (Container) level.getBlockEntity(pos); }

    static void fill(Container box, ItemStack stack) { for (int i = 0; i < 27; i++) box.setItem(i, stack.copy()); }

    long told(String... any) { return alex.messages().stream().filter(m -> Arrays.stream(any).anyMatch(m::contains)).count(); }

    List<Boolean> lids() { return List.of(((ChestBlockEntity) box(CHEST)).isLidOpen(), level.getBlockState(BARREL).getValue(BarrelBlock.OPEN)); }

    @Test
    void fetchTakesAllowedItemsVoidsAndAnnouncesRareFinds() {
        var rat = rat(List.of(), charm(Charm.FETCH, STONE, DIAMOND), charm(Charm.VOID, BREAD));
        // Stone and diamond pass the fetch filter and bread is voided; the iron is outside the
        // filter and the player threw the other stone, so both stay.
        var found = List.of(drop(STONE, 5, 4, 3), drop(BREAD, 2, -3, 2), drop(DIAMOND, 1, 0, 5));
        ItemEntity iron = drop(IRON_INGOT, 3, 3, -3), thrown = drop(STONE, 7, -2, -2);
        thrown.setThrower(alex);
        server.tick(300);
        assertTrue(found.stream().noneMatch(ItemEntity::isAlive) && iron.isAlive() && thrown.isAlive());
        var bag = rat.bagStorage();
        assertEquals(List.of(5, 1, 0), List.of(count(bag, STONE), count(bag, DIAMOND), count(bag, BREAD)));
        assertEquals(1, told("Diamond"));
    }

    @Test
    void fetchTakesWhatFitsAndNotWhileSitting() {
        var rat = rat(stacks(26, IRON_INGOT, 64), charm(Charm.FETCH), charm(Charm.VOID, BREAD));
        // 26 full stacks plus 60 stone leave room for only 4 more stone.
        rat.bagStorage().insert(new ItemStack(STONE, 60));
        // An empty-hand use sits the rat down; it fetches nothing until the second use stands it
        // up.
        use(rat, ItemStack.EMPTY);
        ItemEntity stone = drop(STONE, 10, 3, 2), bread = drop(BREAD, 2, -3, 2);
        server.tick(100);
        assertTrue(rat.isOrderedToSit() && stone.getItem().getCount() == 10 && bread.isAlive());
        use(rat, ItemStack.EMPTY);
        server.tick(300);
        assertTrue(stone.isAlive() && !bread.isAlive());
        // 10 - 4 leaves 6 stone on the ground and 64 in the bag; the bread is taken and voided
        // although the bag is full.
        assertEquals(List.of(6, 64), List.of(stone.getItem().getCount(), count(rat.bagStorage(), STONE)));
    }

    @Test
    void fetchLetsGoOfAnItemBehindAWall() {
        // Fourteen stone blocks make a wall seven wide and two high at z 2, x from -3 to 3,
        // between the rat and the item at z 4.5.
        for (int i = 0; i < 14; i++) level.setBlockAndUpdate(new BlockPos(i % 7 - 3, 1 + i / 7, 2), Blocks.STONE.defaultBlockState());
        var rat = rat(List.of(), charm(Charm.FETCH));
        ItemEntity walled = drop(STONE, 1, 0.5, 4.5);
        server.tick(20);
        // With the player 12 blocks off, the rat gives up the walled item and comes back.
        alex.setPos(14.5, 1, 0.5);
        server.tick(60);
        assertTrue(walled.isAlive() && rat.distanceTo(alex) < 4);
    }

    @Test
    void compactingMakesBlocksAndUndoesWhenNoRoom() {
        var marked = new ItemStack(IRON_INGOT, 9);
        marked.set(ModComponents.CHARM_DISABLED, true);
        var rat = rat(List.of(new ItemStack(IRON_INGOT, 20), marked, new ItemStack(STONE, 9), new ItemStack(IRON_INGOT, 10)),
                charm(Charm.COMPACTING));
        var full = rat(stacks(27, IRON_INGOT, 64), charm(Charm.COMPACTING));
        server.tick(41);
        var bag = rat.bagStorage();
        // Nine stone make a hay block in test data, which does not craft back.
        assertEquals(List.of(3, 3, 9, 9), List.of(count(bag, IRON_BLOCK), count(bag, IRON_INGOT), count(bag, STONE), bag.getItem(1).getCount()));
        // With every slot full the block has no room, so the full bag keeps all 1728 ingots.
        assertEquals(27 * 64, count(full.bagStorage(), IRON_INGOT));
    }

    RatEntity courier(List<ItemStack> cargo) {
        var rat = rat(cargo, charm(Charm.COURIER, STONE, IRON_INGOT));
        level.setBlockAndUpdate(BED, ModBlocks.RAT_BED.defaultBlockState());
        level.setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
        level.setBlockAndUpdate(BARREL, Blocks.BARREL.defaultBlockState());
        alex.setItemInHand(HAND, new ItemStack(ModItems.HOMING_WHISTLE));
        alex.useItemOn(BED, Direction.UP);
        return rat;
    }

    @Test
    void courierAtThreeQuartersWalksHomeAndDelivers() {
        var rat = courier(stacks(17, BREAD, 64));
        for (var stack : List.of(new ItemStack(STONE, 4), new ItemStack(IRON_INGOT, 128))) rat.bagStorage().insert(stack);
        var chest = box(CHEST);
        fill(chest, new ItemStack(DIAMOND, 64));
        chest.setItem(0, ItemStack.EMPTY);
        chest.setItem(1, new ItemStack(STONE, 60));
        // 17 bread slots, 1 stone and 2 iron make 20 used slots, under three quarters of 27
        // (20.25), so after 80 ticks nothing has moved.
        server.tick(80);
        assertEquals(60, count(chest, STONE));
        // The emerald makes 21 slots and starts the trip; the loop stops when the bag holds no
        // iron or after 100 ticks.
        rat.bagStorage().insert(new ItemStack(EMERALD));
        for (int i = 0; i < 100 && count(rat.bagStorage(), IRON_INGOT) > 0; i++) server.tick();
        assertTrue(told("Iron Ingot ×128, Stone ×4") == 1 && lids().equals(List.of(true, true)));
        // Four stone top slot 1 up to 64, 64 iron fill the empty slot 0, the other 64 iron go to
        // the barrel, and 17 bread plus the emerald stay as 18 slots.
        assertEquals(List.of(64, 64, 64, 18), List.of(count(chest, STONE), count(chest, IRON_INGOT), count(box(BARREL), IRON_INGOT),
                rat.bagStorage().usedSlots()));
        server.tick(30);
        assertEquals(List.of(false, false), lids());
    }

    @Test
    void courierWaitsForRoomUntilCharmSwitched() {
        var rat = courier(stacks(21, IRON_INGOT, 64));
        // With the barrel gone and the chest full of diamonds, the rat finds no room, tells the
        // player once and stays close.
        level.setBlockAndUpdate(BARREL, Blocks.AIR.defaultBlockState());
        var chest = box(CHEST);
        fill(chest, new ItemStack(DIAMOND, 64));
        server.tick(200);
        assertTrue(told("room", "chests are full") == 1 && !rat.isCourierAway() && rat.distanceTo(alex) < 4);
        // Six stacks of stone bring the bag to 27 slots; emptying the chest after that is not
        // enough to resume delivery.
        rat.bagStorage().insert(new ItemStack(STONE, 6 * 64));
        fill(chest, ItemStack.EMPTY);
        server.tick(200);
        assertEquals(List.of(1L, 0), List.of(told("bags are full", "carry any more"), count(chest, IRON_INGOT)));
        alex.setShiftKeyDown(true);
        use(rat, ItemStack.EMPTY);
        // Pressing menu button 0 twice and closing the menu is what lets delivery go on.
        alex.containerMenu.clickMenuButton(alex, 0);
        alex.containerMenu.clickMenuButton(alex, 0);
        alex.closeContainer();
        server.tick(200);
        // 21 iron stacks and 6 stone stacks fill exactly the 27 chest slots, and the bag ends
        // empty.
        assertEquals(List.of(21 * 64, 0), List.of(count(chest, IRON_INGOT), rat.bagStorage().usedSlots()));
    }

    @Test
    void startCourierDigsInFromAfarAndDeliverHome() {
        var rat = courier(stacks(2, STONE, 64));
        rat.teleportTo(-50, 1, 0);
        alex.teleportTo(-48, 1, 0);
        assertTrue(rat.startCourier(level));
        server.tick(40);
        assertTrue(told("burrow", "digs in", "vanishes") == 1 && rat.isInvisible() && rat.isCourierAway());
        assertEquals(128, count(box(CHEST), STONE));
        server.tick(100);
        assertTrue(!rat.isInvisible() && rat.distanceTo(alex) < 4);
        rat.bagStorage().insert(new ItemStack(IRON_INGOT, 3));
        assertEquals(3, rat.deliverHome(level));
    }
}
