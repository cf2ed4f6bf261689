/*
 * Drives the rat's bag screen with Trailpack upgrades through a started client, using
 * screen-coordinate clicks, shift-clicks, key presses and server ticks, then checks bag
 * components, light blocks, rat health and the client's current screen. start needs the compat
 * layer loaded, spawns a rat tamed to the player two blocks away and gives it an empty leather
 * saddlebag; bag swaps in a bag with at most one upgrade and the given contents. click and
 * tabShown both render first, so they act on the latest frame.
 */
package dev.ixdebex.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.*;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.storage.BagContents;
import dev.trailpack.TrailPack;
import dev.trailpack.UpgradeItem.Upgrade;
import dev.trailpack.client.BackpackScreen;
import dev.trailpack.storage.BackpackContents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

import org.junit.jupiter.api.*;

/** J19: Trailpack upgrades in the charm slots, and the backpack tabs. */
class TrailpackTest extends HostTest {
    Minecraft mc;
    RatEntity rat;

    @BeforeEach
    void start() {
        // Every test here needs the Trailpack compat layer present.
        assertTrue(Backpacks.LOADED);
        alex.teleportTo(0.5, 64, 0.5);
        mc = Minecraft.start(alex);
        rat = ModEntities.RAT.spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.SPAWN_ITEM_USE);
        rat.tame(alex);
        bag(null);
    }

    static ItemStack upgrade(Upgrade upgrade) {
        return new ItemStack(TrailPack.UPGRADES.get(upgrade));
    }

    void give(int slot, ItemStack stack) {
        alex.getInventory().setItem(slot, stack);
    }

    /**
     * A null upgrade leaves the CHARMS component off entirely; the contents component is always
     * set, to an empty list when no stacks are passed.
     */
    void bag(Upgrade upgrade, ItemStack... contents) {
        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG);
        if (upgrade != null) bag.set(ModComponents.CHARMS, BagContents.of(List.of(upgrade(upgrade))));
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(contents)));
        rat.setBag(bag);
    }

    /** Sneak-use opens the bag screen. */
    RatMenu open() {
        // Shift is held only for the interaction, so later clicks are plain; the cast fails if the
        // interaction opened some other menu.
        alex.setShiftKeyDown(true);
        alex.interactOn(rat, InteractionHand.MAIN_HAND);
        alex.setShiftKeyDown(false);
        return (RatMenu) alex.containerMenu;
    }

    /** A click on the screen as drawn (inventory row at y 136, first charm slot at 327,72). */
    void click(int x, int y) {
        // Rendering first lays the screen out as drawn now, so the coordinates match the current
        // frame.
        mc.render();
        mc.click(x, y);
    }

    void shiftClick(int x, int y) {
        // Key 340 is held for the click and released after it.
        mc.pressKey(340);
        click(x, y);
        mc.releaseKey(340);
    }

    String contents() {
        // A bag without a contents component reads as "[]".
        return rat.getBag().getOrDefault(ModComponents.BAG_CONTENTS, BagContents.EMPTY).items().toString();
    }

    int ingots() {
        int count = 0;
        for (int i = 0; i < 36; i++) count += alex.getInventory().getItem(i).is(Items.IRON_INGOT) ? alex.getInventory().getItem(i).getCount() : 0;
        return count;
    }

    boolean tabShown() {
        mc.render();
        return mc.drawn().stream().anyMatch(line -> line.startsWith("sprite minecraft:widget/button"));
    }

    boolean light(BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.LIGHT);
    }

    @Test
    void upgradesInCharmSlotsAndBackpackTabs() {
        give(9, upgrade(Upgrade.LANTERN));
        give(10, upgrade(Upgrade.CRAFTING));
        give(11, upgrade(Upgrade.LANTERN));
        give(12, new ItemStack(Items.IRON_BLOCK));
        ItemStack backpack = new ItemStack(TrailPack.BACKPACK);
        backpack.set(dev.trailpack.ModComponents.CONTENTS, new BackpackContents(List.of(new ItemStack(ModItems.HOMING_WHISTLE))));
        give(13, backpack);
        open();
        // Slots 9, 10 and 11 sit at x 148, 166 and 184 on the row at y 136, each slot 18 wide.
        for (int i = 0; i < 3; i++) shiftClick(148 + 18 * i, 136);
        // One of each: the second lantern goes to the bag.
        assertEquals("[1 trailpack:lantern_upgrade, 1 trailpack:crafting_upgrade]", rat.getBag().get(ModComponents.CHARMS).items().toString());
        assertEquals("[1 trailpack:lantern_upgrade]", contents());
        // The lantern test shows the light is placed on a five-tick cycle.
        server.tick(5);
        assertTrue(light(rat.blockPosition()));
        click(346, 72); // the lantern's switch
        server.tick(5);
        assertFalse(light(rat.blockPosition()));

        click(125, 60); // crafting tab
        // Slot 12 is at 148 + 3 × 18 = 202, the iron block given above; shift-taking the crafted
        // result gives back nine ingots.
        click(202, 136);
        click(8, 71); // the block into the grid
        shiftClick(90, 89); // the result
        assertEquals(9, ingots());
        click(125, 84); // open-backpack tab, below the crafting tab
        assertInstanceOf(BackpackScreen.class, mc.gui.screen());
        // From the player at 0.5, 0.5 that is √(12² + 12²) ≈ 16.97 blocks, and the tab is no
        // longer drawn.
        rat.teleportTo(12.5, 64, 12.5); // in the box, 17 blocks off
        assertFalse(tabShown());
        rat.teleportTo(2.5, 64, 0.5);
        click(140, 60); // its rat tab
        assertSame(rat, ((RatMenu) alex.containerMenu).rat());
        mc.gui.screen().onClose();
        // The client tick lets the key press take effect before the click.
        mc.pressKey(82); // the whistle is only in the backpack
        mc.tick();
        click(240, 73); // call
        assertEquals("Called 1 rat(s).", alex.messages().getLast());
    }

    @Test
    void lanternFollowsTheRatAndIsTakenAway() {
        // Sitting keeps the rat where it is apart from the teleports.
        rat.setOrderedToSit(true);
        bag(Upgrade.LANTERN);
        server.tick(5);
        BlockPos first = rat.blockPosition();
        assertEquals(14, level.getBlockState(first).getValue(LightBlock.LEVEL));
        BlockPos taken = first.offset(1, 0, 0);
        // The rat stands in block (2,64,0); the chest fills (3,64,0), so once the rat moves there
        // the light has to go one block higher.
        level.setBlockAndUpdate(taken, Blocks.CHEST.defaultBlockState());
        rat.teleportTo(3.5, 64, 0.5);
        // Four ticks after the move the old light is still there; it moves on the fifth.
        server.tick(4);
        assertTrue(light(first), "every 5 ticks");
        server.tick(1);
        assertFalse(light(first));
        assertTrue(light(taken.above()));
        bag(null);
        server.tick(5);
        assertFalse(light(taken.above()));
        bag(Upgrade.LANTERN);
        server.tick(5);
        // Discarding the rat clears the light at once, without a tick.
        rat.discard();
        assertFalse(light(taken.above()));
    }

    @Test
    void feedingEatsBagFoodBelowFourUnderFullAndShortensKnockouts() {
        bag(Upgrade.FEEDING, new ItemStack(Items.BREAD, 3));
        // At 16.5 the rat is 3.5 below 20 and does not eat; at 16 the gap reaches 4 and one bread
        // brings it to 20.
        rat.setHealth(16.5F);
        server.tick(2);
        assertEquals(16.5F, rat.getHealth());
        rat.setHealth(16);
        server.tick(1);
        assertEquals(20, rat.getHealth());
        // The second bread waits out the cooldown: health stays 10 for 59 ticks and becomes 14 on
        // the 60th.
        rat.setHealth(10);
        server.tick(59);
        assertEquals(10, rat.getHealth(), "60-tick cooldown");
        server.tick(1);
        assertEquals(14, rat.getHealth());
        rat.hurtServer(level, rat.damageSources().generic(), 100);
        // By then the last bread has left the bag, and the knockout ends at tick 400.
        server.tick(399);
        assertEquals("[]", contents());
        assertTrue(rat.isKnockedOut());
        server.tick(1);
        assertFalse(rat.isKnockedOut(), "600 - 200 ticks");
    }

    @Test
    void stackUpgradeHolds99AndStaysWhileOversized() {
        bag(Upgrade.STACK);
        give(9, new ItemStack(Items.BREAD, 64));
        give(10, new ItemStack(Items.BREAD, 40));
        RatMenu menu = open();
        // With neither a crafting upgrade nor a backpack, hovering where the tab would be draws no
        // button and no tooltip.
        mc.moveMouse(125, 60); // where the crafting tab would be
        mc.render();
        assertFalse(tabShown() || mc.drawn().stream().anyMatch(line -> line.startsWith("tooltip")), "no crafting upgrade, no backpack");
        shiftClick(148, 136);
        shiftClick(166, 136);
        // 64 + 40 = 104 bread fill one slot to 99, leaving 5 for the next.
        assertEquals("[99 minecraft:bread, 5 minecraft:bread]", contents());
        // While a slot holds more than 64, the stack upgrade cannot be picked out of its charm
        // slot.
        click(327, 72);
        assertTrue(menu.getCarried().isEmpty());
        shiftClick(148, 69);
        click(327, 72);
        assertEquals(TrailPack.UPGRADES.get(Upgrade.STACK), menu.getCarried().getItem());
    }

    @Test
    void craftingGridGoesBackOnCloseAndWhenTheUpgradeLeaves() {
        bag(Upgrade.CRAFTING);
        give(9, new ItemStack(Items.IRON_INGOT, 9));
        RatMenu menu = open();
        // The first pass returns the ingots to the hotbar, so the second pass picks them up at y
        // 194; the second pass closes the panel by clicking the charm slot, which takes the
        // crafting upgrade away.
        for (int i = 0; i < 2; i++) {
            click(125, 60); // the tab opens the panel
            click(148, i == 0 ? 136 : 194); // back in the hotbar
            click(8, 71);
            assertEquals(0, ingots());
            click(i == 0 ? 125 : 327, i == 0 ? 60 : 72); // closing the panel, then taking the upgrade away
            assertFalse(menu.isCraftingOpen());
            assertEquals(9, ingots());
        }
    }
}
