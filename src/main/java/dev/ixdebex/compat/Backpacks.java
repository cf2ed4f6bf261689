package dev.ixdebex.compat;

import dev.ixdebex.RatUpgrade;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Optional Trailpack support. {@link BackpacksBridge}, which names Trailpack types, is touched only
 * behind the {@code LOADED} check, so nothing here needs Trailpack to be installed.
 */
public final class Backpacks {
    /**
     * Read once when the class loads, so every check below sees the same answer for the whole
     * session.
     */
    public static final boolean LOADED = FabricLoader.getInstance().isModLoaded("trailpack");

    /** The upgrade this stack is, or {@code null}. */
    @Nullable
    public static RatUpgrade upgradeOf(ItemStack stack) {
        // The bridge is reached only when Trailpack is loaded, so its Trailpack types are never
        // resolved without it.
        return LOADED ? BackpacksBridge.upgradeOf(stack) : null;
    }

    public static boolean isEnabled(ItemStack upgrade) {
        return LOADED && BackpacksBridge.isEnabled(upgrade);
    }

    public static void toggle(ItemStack upgrade) {
        if (LOADED) BackpacksBridge.toggle(upgrade);
    }

    /** Whether any backpack the player carries holds the given item. */
    public static boolean backpackContains(Player player, Item item) {
        // Short-circuits to false without Trailpack.
        return LOADED && BackpacksBridge.backpackContains(player, item);
    }

    private Backpacks() {}
}
