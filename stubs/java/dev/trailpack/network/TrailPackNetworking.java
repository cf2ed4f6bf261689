// Stand-in for Trailpack's TrailPackNetworking: only what the mod and its jobs use.
package dev.trailpack.network;

import dev.trailpack.BackpackItem;
import dev.trailpack.TrailPack;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class TrailPackNetworking {
    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(OpenBackpackPayload.TYPE, OpenBackpackPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(OpenBackpackPayload.TYPE, (payload, context) ->
                BackpackItem.openFirst(context.player()));
    }

    /** Asks the server to open the sender's first backpack. */
    public record OpenBackpackPayload() implements CustomPacketPayload {
        public static final Type<OpenBackpackPayload> TYPE = new Type<>(TrailPack.id("open_backpack"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenBackpackPayload> STREAM_CODEC =
                StreamCodec.unit(new OpenBackpackPayload());

        @Override
        public Type<OpenBackpackPayload> type() {
            return TYPE;
        }
    }

    private TrailPackNetworking() {}
}
