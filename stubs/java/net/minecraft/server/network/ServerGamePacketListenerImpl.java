// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what the mod and its jobs use.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A player's connection; packets reach the in-process client at once. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** A slot packet sets that slot of the client menu it names. */
    public void send(Packet packet) {
        AbstractContainerMenu client = player.clientMenu();
        if (packet instanceof ClientboundContainerSetSlotPacket p && client != null
                && client.containerId == p.containerId() && p.slot() >= 0 && p.slot() < client.slots.size()) {
            client.slots.get(p.slot()).set(p.item());
        }
    }
}
