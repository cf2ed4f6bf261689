/*
 * Maps Trailpack upgrade items to this mod's RatUpgrade values, reads and flips an upgrade stack's
 * enabled flag, and searches the backpacks a player carries for an item; every method is a
 * stateless static call on the stack or player it is given.
 */
package dev.ixdebex.compat;

import dev.ixdebex.RatUpgrade;
import dev.trailpack.BackpackItem;
import dev.trailpack.ModComponents;
import dev.trailpack.UpgradeItem;
import dev.trailpack.storage.BackpackContents;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The only file that names Trailpack types; everything referencing it sits behind {@code LOADED}. */
final class BackpacksBridge {
    @Nullable
    static RatUpgrade upgradeOf(ItemStack stack) {
        // Upgrade items are matched by their serialized upgrade name through
        // RatUpgrade.byBackpackName; any other item gives null.
        return stack.getItem() instanceof UpgradeItem item
                ? RatUpgrade.byBackpackName(item.upgrade().getSerializedName()) : null;
    }

    static boolean isEnabled(ItemStack upgrade) {
        return UpgradeItem.isEnabled(upgrade);
    }

    static void toggle(ItemStack upgrade) {
        // Toggling sets UPGRADE_DISABLED to true on a stack that reads as enabled and removes that
        // component otherwise.
        if (UpgradeItem.isEnabled(upgrade)) upgrade.set(ModComponents.UPGRADE_DISABLED, true);
        else upgrade.remove(ModComponents.UPGRADE_DISABLED);
    }

    static boolean backpackContains(Player player, Item item) {
        for (ItemStack bag : BackpackItem.all(player)) {
            // A backpack with no CONTENTS component counts as empty, and the first stored stack
            // that matches returns true.
            for (ItemStack stored : bag.getOrDefault(ModComponents.CONTENTS, BackpackContents.EMPTY).items()) {
                if (stored.is(item)) return true;
            }
        }
        return false;
    }

    private BackpacksBridge() {}
}
