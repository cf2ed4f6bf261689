/*
 * Checks the rat's saddlebag menu on both sides: the server's RatMenu contents and buttons, and
 * the client RatScreen's drawing and clicks. Each test starts with a rat tamed by alex, wearing an
 * empty leather saddlebag and standing on a three-block stone strip. The menu is opened by
 * sneak-using the rat and then driven through screen clicks, menu buttons or quick moves. Results
 * are read back from the bag item's components, so every change must end up in the saddlebag stack
 * itself.
 */
package dev.ixdebex.menu;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.*;
import dev.ixdebex.client.RatScreen;
import dev.ixdebex.entity.*;
import dev.ixdebex.storage.BagContents;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

/** J8 bag menu, J9 bag screen (a leather bag's box is at 140, 51). */
class RatMenuTest extends HostTest {
    Minecraft mc;
    RatEntity rat;

    @BeforeEach
    void start() {
        // Stone under x -1 to 1 gives the rat at 1.5 and alex ground to stand on.
        for (int x = -1; x < 2; x++) server.overworld().setBlockAndUpdate(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState());
        mc = Minecraft.start(alex);
        rat = ModEntities.RAT.create(server.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        rat.setPos(1.5, 0, 0.5);
        server.overworld().addFreshEntity(rat);
        rat.tame(alex);
        rat.setBag(new ItemStack(ModItems.LEATHER_SADDLEBAG));
    }

    /**
     * Sneak is held only for the interaction. The cast fails if the interaction opened no RatMenu.
     */
    RatMenu open() {
        alex.setShiftKeyDown(true);
        alex.interactOn(rat, MAIN_HAND);
        alex.setShiftKeyDown(false);
        return (RatMenu) alex.containerMenu;
    }

    void give(int slot, Item item, int count) { alex.getInventory().setItem(slot, new ItemStack(item, count)); }

    static Item charm(Charm c) { return ModItems.CHARMS.get(c); }

    void charms(Charm... c) { rat.getBag().set(ModComponents.CHARMS, BagContents.of(List.of(c).stream().map(k -> new ItemStack(charm(k))).toList())); }

    /**
     * Converts a menu slot to screen coordinates: the slot's offset plus the bag box corner, moved
     * one pixel inward. A slot at 8,18 is clicked at 149,70.
     */
    void click(RatMenu menu, int slot) { mc.click(141 + menu.getSlot(slot).x, 52 + menu.getSlot(slot).y); }

    /**
     * Holds GLFW left shift, code 340, for the click.
     */
    void shiftClick(RatMenu menu, int slot) { mc.pressKey(340); click(menu, slot); mc.releaseKey(340); }

    boolean drew(String part) { return mc.drawn().stream().anyMatch(s -> s.contains(part)); }

    @Test
    void sneakUseOpensTheBagAndItsContentsLiveInTheSaddlebag() {
        give(9, Items.STONE, 20);
        give(10, charm(Charm.FETCH), 2);
        RatMenu menu = open();
        RatMenu client = ((RatScreen) mc.gui.screen()).getMenu();
        assertEquals(new RatMenu.Data(rat.getId(), 3, 4), client.data());
        // Counts all slots the client menu declares: 27 bag, 36 inventory, 4 charm, then groups of
        // 9 and 10.
        assertEquals(27 + 36 + 4 + 9 + 10, client.slots.size());
        // Menu slots 27 and 28 hold what give placed in inventory slots 9 and 10.
        shiftClick(menu, 27);
        shiftClick(menu, 28); // the duplicate charm goes to the bag
        assertEquals("[1 ixdebex:fetch_charm]", rat.getBag().get(ModComponents.CHARMS).items().toString());
        assertEquals("[20 minecraft:stone, 1 ixdebex:fetch_charm]", rat.getBag().get(ModComponents.BAG_CONTENTS).items().toString());
        mc.gui.screen().onClose();
        // The bag uses two slots, one for the stone and one for the extra charm.
        assertEquals(2, rat.getBagUsed());
        alex.setItemInHand(MAIN_HAND, new ItemStack(Items.SHEARS));
        alex.interactOn(rat, MAIN_HAND);
        // Shears take the bag off the rat; the stack in inventory slot 1 is then used on the rat
        // to put it back on. Reopening shows the stone and charm stayed in the item.
        alex.setItemInHand(MAIN_HAND, alex.getInventory().removeItemNoUpdate(1));
        alex.interactOn(rat, MAIN_HAND);
        menu = open();
        assertEquals(20, menu.storage().getItem(0).getCount());
        assertTrue(menu.charms().getItem(0).is(charm(Charm.FETCH)));
    }

    @Test
    void screenDrawsThePanelsAndItsClicksReachTheServerMenu() {
        charms(Charm.FETCH, Charm.COMPACTING, Charm.CAMP);
        give(9, Items.HAY_BLOCK, 5);
        // Time 14000 is night, which the camp charm needs.
        server.overworld().setDayTime(14000);
        RatMenu menu = open();
        shiftClick(menu, 27);
        mc.render();
        // Each drawn record reads as a name followed by the coordinates it was drawn at.
        List.of("switch_on at 345,71", "filter at 345,80", "camp at 238,55", "take_all at 298,55", "hay_block x5 at 148,69",
                "\"Charms\" at 325,54").forEach(line -> assertTrue(drew(line), line));
        assertFalse(drew("filter at 345,98"));
        mc.click(346, 72);
        mc.click(255, 56);
        // These clicks hit the fetch switch, the chat button and the fetch filter button. The
        // render below then shows the new states.
        mc.click(346, 81);
        mc.render();
        assertFalse(rat.hasActiveCharm(Charm.FETCH));
        assertEquals(Chattiness.QUIET, rat.getChattiness());
        assertEquals(0, menu.openFilter());
        assertTrue(drew("switch_off at 345,71") && drew("chat_quiet") && drew("\"Filter\""));
        // The first click picks up the 5 hay that were shift-clicked in, and the second puts them
        // back before the camp button closes the screen.
        click(menu, 0);
        assertEquals(5, menu.getCarried().getCount());
        click(menu, 0);
        mc.click(239, 56);
        assertNull(mc.gui.screen()); // the camp started
    }

    @Test
    void charmFiltersHoldGhostsOnlyWhileTheirCharmStays() {
        charms(Charm.FETCH);
        give(1, Items.DIAMOND, 3);
        RatMenu menu = open();
        int ghost = menu.filterStart();
        assertTrue(menu.clickMenuButton(alex, 100));
        // Menu slot 55 is inventory slot 1, so this picks up the 3 diamonds. Clicking the ghost
        // slots then records one diamond without taking any, and the second ghost click adds no
        // duplicate.
        click(menu, 55);
        click(menu, ghost);
        click(menu, ghost + 1);
        assertEquals(3, menu.getCarried().getCount());
        assertEquals("[1 minecraft:diamond]", rat.getCharm(Charm.FETCH).get(ModComponents.FILTER).items().toString());
        click(menu, 55);
        // Clicking a ghost with an empty cursor clears it, and the last empty filter drops the
        // component entirely.
        click(menu, ghost);
        assertTrue(menu.getCarried().isEmpty());
        assertNull(rat.getCharm(Charm.FETCH).get(ModComponents.FILTER));
        // Picking the charm up out of its slot closes its filter.
        click(menu, menu.charmStart());
        assertEquals(-1, menu.openFilter());
    }

    @Test
    void buttonIdsAndBulkMovesKeepTheirBounds() {
        charms(Charm.COMPACTING);
        RatMenu menu = open();
        // Each of these ids is rejected for a menu holding only one compacting charm.
        for (int id : new int[] {1, 4, 100, 104, 206}) assertFalse(menu.clickMenuButton(alex, id));
        assertTrue(menu.clickMenuButton(alex, 0));
        give(1, Items.STONE, 7);
        give(9, Items.STONE, 10);
        // Button 201 moves the 10 stone from inventory slot 9 into the bag, while the 7 in hotbar
        // slot 1 stay put.
        assertTrue(menu.clickMenuButton(alex, 201));
        assertEquals(10, menu.storage().getItem(0).getCount());
        assertEquals(7, alex.getInventory().getItem(1).getCount());
        for (int i = 0; i < 36; i++) give(i, Items.IRON_INGOT, 64);
        give(20, Items.STONE, 60);
        // The inventory is full apart from 4 free spaces in slot 20's stack of 60, so button 202
        // moves 4 stone out and leaves 6 in the bag.
        assertTrue(menu.clickMenuButton(alex, 202));
        assertEquals(64, alex.getInventory().getItem(20).getCount());
        assertEquals("[6 minecraft:stone]", rat.getBag().get(ModComponents.BAG_CONTENTS).items().toString());
    }

    @Test
    void twoViewersOfOneRatShareItsBag() {
        ServerPlayer steve = server.addPlayer("Steve");
        server.runCommand(alex, "rat trust Steve");
        rat.getBag().set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(new ItemStack(Items.DIAMOND, 10))));
        RatMenu menu = open();
        steve.setShiftKeyDown(true);
        steve.interactOn(rat, MAIN_HAND);
        // Both viewers quick-move the same bag slot. Only the first gets the diamonds, which shows
        // the two menus share one storage.
        menu.quickMoveStack(alex, 0);
        ((RatMenu) steve.containerMenu).quickMoveStack(steve, 0);
        assertTrue(alex.getInventory().contains(s -> s.is(Items.DIAMOND)) && !steve.getInventory().contains(s -> s.is(Items.DIAMOND)));
    }

    @Test
    void menuClosesWhenTheRatIsOutOfReachLosesItsBagOrItsTrust() {
        alex.interactOn(rat, MAIN_HAND); // sits, so it does not follow
        open();
        // At 18 blocks away the rat is out of reach, and one tick closes the screen.
        alex.teleportTo(18, 0, 0);
        server.tick();
        assertNull(mc.gui.screen());
        alex.teleportTo(0, 0, 0);
        open();
        alex.setItemInHand(MAIN_HAND, new ItemStack(Items.SHEARS));
        // Shearing off the bag closes the menu on the next tick.
        alex.interactOn(rat, MAIN_HAND);
        server.tick();
        assertNull(mc.gui.screen());
        rat.setBag(new ItemStack(ModItems.IRON_SADDLEBAG));
        ServerPlayer steve = server.addPlayer("Steve");
        server.runCommand(alex, "rat trust Steve");
        steve.setShiftKeyDown(true);
        steve.interactOn(rat, MAIN_HAND);
        assertEquals(36, ((RatMenu) steve.containerMenu).bagSize());
        server.runCommand(alex, "rat untrust Steve");
        server.tick();
        // Once trust is withdrawn, one tick sends Steve back to his own inventory menu.
        assertSame(steve.inventoryMenu, steve.containerMenu);
    }
}
