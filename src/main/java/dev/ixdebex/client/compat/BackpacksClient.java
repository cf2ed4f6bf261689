package dev.ixdebex.client.compat;

import dev.ixdebex.compat.Backpacks;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side counterpart to {@link Backpacks}.
 *
 * <p>Same shape as the common class: unguarded Trailpack types live in {@link
 * BackpacksClientBridge} and are only touched behind {@link Backpacks#LOADED}, except for
 * {@link #backpackScreenLayout}, which callers reach only with a screen already recognised as a
 * backpack screen.
 */
public final class BackpacksClient {

    /** Is {@code screen} the Trailpack backpack screen? Never true without Trailpack installed. */
    public static boolean isBackpackScreen(Screen screen) {
        // LOADED is checked first, so the bridge, and with it Trailpack's classes, is never
        // reached when Trailpack is absent.
        return Backpacks.LOADED && BackpacksClientBridge.isBackpackScreen(screen);
    }

    /**
     * The backpack window's {@code {left, top, station count}} on screen.
     */
    public static int[] backpackScreenLayout(Screen screen) {
        // No LOADED guard here. Calling it on a screen that is not a backpack screen makes the
        // bridge's cast fail.
        return BackpacksClientBridge.layout(screen);
    }

    /** The player's first backpack, or empty. */
    public static ItemStack firstBackpack(Player player) {
        return Backpacks.LOADED ? BackpacksClientBridge.firstBackpack(player) : ItemStack.EMPTY;
    }

    /**
     * Open our own backpack through Trailpack's own packet; Trailpack does the opening.
     */
    public static void openBackpack() {
        // Does nothing without Trailpack.
        if (Backpacks.LOADED) BackpacksClientBridge.openBackpack();
    }

    private BackpacksClient() {
    }
}
