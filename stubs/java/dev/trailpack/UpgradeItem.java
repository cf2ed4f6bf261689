// Stand-in for Trailpack's UpgradeItem: only what the mod and its jobs use.
package dev.trailpack;

import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A backpack upgrade; a switched-off one carries UPGRADE_DISABLED. */
public class UpgradeItem extends Item {
    private final Upgrade upgrade;

    public UpgradeItem(Properties properties, Upgrade upgrade) {
        super(properties);
        this.upgrade = upgrade;
    }

    public Upgrade upgrade() {
        return upgrade;
    }

    public static boolean isEnabled(ItemStack stack) {
        return !stack.getOrDefault(ModComponents.UPGRADE_DISABLED, false);
    }

    public enum Upgrade {
        LANTERN, FEEDING, STACK, CRAFTING;

        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** Upgrades that add a station tab (a work panel) to the backpack screen. */
        public boolean isStation() {
            return this == CRAFTING;
        }
    }
}
