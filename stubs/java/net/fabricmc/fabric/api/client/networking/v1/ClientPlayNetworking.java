// Stand-in for Fabric API's ClientPlayNetworking: only what the mod and its jobs use.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    /**
     * Encodes the payload with its registered codec, decodes it as the server would and hands it
     * to the server receiver for this client's player, at once.
     */
    public static void send(CustomPacketPayload payload) {
        deliver(payload);
    }

    private static <T extends CustomPacketPayload> void deliver(T payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        ServerPlayNetworking.receive(Minecraft.getInstance().serverPlayer(), codec.decode(buf));
    }

    private ClientPlayNetworking() {}
}
