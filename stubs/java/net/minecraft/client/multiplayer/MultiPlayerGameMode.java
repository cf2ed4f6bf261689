// Stand-in for Minecraft's MultiPlayerGameMode: only what the mod and its jobs use.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

/** Sends the client's menu actions to its player's open menu on the server, as the game's packets do. */
public class MultiPlayerGameMode {
    private final ServerPlayer player;

    public MultiPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
    }

    /** Host: a slot click (PICKUP, QUICK_MOVE) from a container screen. */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slotId, button, input, player);
        menu.broadcastChanges();
    }
}
