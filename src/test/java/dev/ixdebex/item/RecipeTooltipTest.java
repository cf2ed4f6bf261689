/*
 * Checks the saddlebag tier upgrade recipes through a running server's recipe manager, and the
 * tooltip lines of the whistle, the saddlebags and the charms. Recipes need a server, which craft
 * starts on first use in a temporary world directory. Tooltips are compared as plain strings. The
 * bag helper gives every saddlebag the same contents plus the given charms, so an upgrade can be
 * checked for carrying both components across.
 */
package dev.ixdebex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ixdebex.Charm;
import dev.ixdebex.ModComponents;
import dev.ixdebex.ModItems;
import dev.ixdebex.storage.BagContents;
import dev.trailpack.TrailPack;
import dev.trailpack.UpgradeItem.Upgrade;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20: the saddlebag upgrade recipe; J21: tooltips. */
class RecipeTooltipTest {
    /**
     * JUnit makes a fresh test instance and directory for each test method, so server starts as
     * null in every test.
     */
    @TempDir Path world;
    MinecraftServer server;

    /** What a 3x3 crafting grid filled from the top left gives. */
    ItemStack craft(ItemStack... grid) {
        if (server == null) server = MinecraftServer.start(world);
        // Arrays.asList is fixed-size, so the grid is copied into an ArrayList before it is padded
        // to nine slots. For example, craft(a, b) fills the first two slots of the top row and
        // leaves the other seven empty.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(grid));
        while (items.size() < 9) items.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(3, 3, items);
        // When no crafting recipe matches, the result is ItemStack.EMPTY, which the tests compare
        // against.
        return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, server.overworld())
                .map(recipe -> recipe.value().assemble(input)).orElse(ItemStack.EMPTY);
    }

    static ItemStack bag(Item item, ItemStack... charms) {
        ItemStack bag = new ItemStack(item);
        // The first content slot is left empty on purpose, so the bag holds two real stacks.
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(ItemStack.EMPTY, new ItemStack(Items.BREAD, 5), new ItemStack(Items.STONE))));
        bag.set(ModComponents.CHARMS, BagContents.of(List.of(charms)));
        return bag;
    }

    static ItemStack charm(Charm charm) {
        return new ItemStack(ModItems.CHARMS.get(charm));
    }

    @Test
    void craftingUpgradesTheBagKeepingContentsAndCharms() {
        ItemStack leather = bag(ModItems.LEATHER_SADDLEBAG, charm(Charm.FETCH));
        // An iron ingot in slot 1 and the leather bag in slot 3 upgrade the bag to iron. The
        // result must carry equal contents and charms.
        ItemStack iron = craft(ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY, leather);
        assertEquals(ModItems.IRON_SADDLEBAG, iron.getItem());
        assertEquals(leather.get(ModComponents.BAG_CONTENTS), iron.get(ModComponents.BAG_CONTENTS));
        assertEquals(leather.get(ModComponents.CHARMS), iron.get(ModComponents.CHARMS));
    }

    @Test
    void eachTierStepsUpWithItsMaterialOnly() {
        assertEquals(ModItems.DIAMOND_SADDLEBAG, craft(new ItemStack(Items.DIAMOND), bag(ModItems.IRON_SADDLEBAG)).getItem());
        assertEquals(ModItems.NETHERITE_SADDLEBAG, craft(bag(ModItems.DIAMOND_SADDLEBAG), new ItemStack(Items.NETHERITE_INGOT)).getItem());
        ItemStack leather = bag(ModItems.LEATHER_SADDLEBAG);
        ItemStack ingot = new ItemStack(Items.IRON_INGOT);
        // Each grid must give nothing: the wrong material, a second ingot, a second bag, a stray
        // stone, or an ingot alone. Arrays.toString names the failing grid.
        for (ItemStack[] grid : List.of(new ItemStack[] {leather, new ItemStack(Items.DIAMOND)},
                new ItemStack[] {leather, ingot, ingot}, new ItemStack[] {leather, leather, ingot},
                new ItemStack[] {leather, ingot, new ItemStack(Items.STONE)}, new ItemStack[] {ingot})) {
            assertEquals(ItemStack.EMPTY, craft(grid), Arrays.toString(grid));
        }
    }

    static List<String> tooltip(ItemStack stack) {
        // Builds the lines with an empty context, no player and the normal flag, then flattens
        // each line to plain text.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void hoveringShowsWhistleKeyAndBagCharms() {
        Minecraft.start(MinecraftServer.start(world).addPlayer("Alex"));
        assertEquals(List.of("Homing Whistle", "R: command wheel", "Use: call your rats", "Sneak-use: send them home",
                "Use on a rat bed: set home"), tooltip(new ItemStack(ModItems.HOMING_WHISTLE)));
        ItemStack off = charm(Charm.VOID);
        off.set(ModComponents.CHARM_DISABLED, true);
        ItemStack feeding = new ItemStack(TrailPack.UPGRADES.get(Upgrade.FEEDING));
        feeding.set(dev.trailpack.ModComponents.UPGRADE_DISABLED, true);
        ItemStack bag = bag(ModItems.IRON_SADDLEBAG, charm(Charm.FETCH), off,
                new ItemStack(TrailPack.UPGRADES.get(Upgrade.LANTERN)), feeding, new ItemStack(Items.STONE));
        // All five stacks fill the iron bag's five charm slots, but only four are listed; the
        // stone is not. Used counts the two non-empty content stacks, bread and stone, out of 36
        // slots.
        assertEquals(List.of("Iron Saddlebag", "36 slots", "Charms: 5/5", " - Fetch", " - Void (off)", " - Lantern Upgrade",
                " - Feeding Upgrade (off)", "Used: 2/36", "Use on a tame rat to equip."), tooltip(bag));
    }

    @Test
    void tooltipBranches() {
        // A leather bag with no components shows 27 slots and 4 charm slots.
        assertEquals(List.of("Leather Saddlebag", "27 slots", "Charms: 0/4", "Use on a tame rat to equip."),
                tooltip(new ItemStack(ModItems.LEATHER_SADDLEBAG)));
        assertEquals(List.of("Camp Charm", "At night, builds a straw camp by you.", "Needs hay.", "Goes in a saddlebag's charm slot."),
                tooltip(charm(Charm.CAMP)));
        ItemStack fetch = charm(Charm.FETCH);
        fetch.set(ModComponents.CHARM_DISABLED, true);
        fetch.set(ModComponents.FILTER, BagContents.of(List.of(new ItemStack(Items.STONE), new ItemStack(Items.BREAD))));
        // The disabled flag shows as Switched off, and the filter line counts its two stacks.
        assertEquals(List.of("Fetch Charm", "Picks up loose items near you.", "Switched off", "Filter: 2 item(s)",
                "Goes in a saddlebag's charm slot."), tooltip(fetch));
    }
}
