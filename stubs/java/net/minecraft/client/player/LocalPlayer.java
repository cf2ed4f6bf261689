// Stand-in for Minecraft's LocalPlayer: only what the mod and its jobs use.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The client's player: the server player's profile (so UUID) and inventory, kept at its place by the client. */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        follow(serverPlayer);
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    /** Host: takes the server player's level, place and facing. */
    public void follow(ServerPlayer from) {
        setLevel(from.level());
        snapTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
        yHeadRot = from.yHeadRot;
        yBodyRot = from.yBodyRot;
    }

    /** Shown to the player: it lands in the server player's message record. */
    @Override
    public void sendOverlayMessage(Component message) {
        serverPlayer.sendOverlayMessage(message);
    }
}
