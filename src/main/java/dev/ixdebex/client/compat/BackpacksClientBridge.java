/*
 * Wraps direct use of Trailpack classes: it recognises the backpack screen, reads that screen's
 * left and top position and its station count, picks the player's first backpack, and sends the
 * packet that asks for a backpack to open.
 */
package dev.ixdebex.client.compat;

import dev.trailpack.BackpackItem;
import dev.trailpack.client.BackpackScreen;
import dev.trailpack.client.mixin.AbstractContainerScreenAccessor;
import dev.trailpack.network.TrailPackNetworking;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client code that uses Trailpack classes directly. Reached through {@link BackpacksClient}.
 */
final class BackpacksClientBridge {

  static boolean isBackpackScreen(Screen screen) {
    return screen instanceof BackpackScreen;
  }

  static int[] layout(Screen screen) {
    // This cast throws ClassCastException for any other screen, so call it only after
    // isBackpackScreen returned true.
    BackpackScreen backpack = (BackpackScreen) screen;
    AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) backpack;
    return new int[]{accessor.trailpack$getLeftPos(), accessor.trailpack$getTopPos(),
        backpack.getMenu().stations().size()};
  }

  static ItemStack firstBackpack(Player player) {
    List<ItemStack> all = BackpackItem.all(player);
    // With no backpacks this gives ItemStack.EMPTY rather than null, so callers need no null
    // check.
    return all.isEmpty() ? ItemStack.EMPTY : all.getFirst();
  }

  static void openBackpack() {
    ClientPlayNetworking.send(new TrailPackNetworking.OpenBackpackPayload());
  }

  private BackpacksClientBridge() {
  }
}
