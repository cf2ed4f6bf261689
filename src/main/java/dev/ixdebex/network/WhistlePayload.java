package dev.ixdebex.network;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.WheelCommand;
import dev.ixdebex.Whistle;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The wheel's selection, sent client-to-server. The server only runs the command while the
 * player carries a whistle.
 */
public record WhistlePayload(int command, int target) implements CustomPacketPayload {
    public static final Type<WhistlePayload> TYPE = new Type<>(IxdeBex.id("whistle"));

    /**
     * Both fields travel as var-ints. The command is an id resolved by WheelCommand.byId, and the
     * target is passed on to Whistle.run unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WhistlePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, WhistlePayload::command,
                    ByteBufCodecs.VAR_INT, WhistlePayload::target,
                    WhistlePayload::new);

    @Override
    public Type<WhistlePayload> type() {
        return TYPE;
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(TYPE, STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TYPE, (payload, context) -> {
            // The whistle is checked on the server for every packet, because the payload itself
            // carries nothing showing the sender carries one.
            if (Whistle.hasWhistle(context.player())) {
                Whistle.run(context.player(), WheelCommand.byId(payload.command()), payload.target());
            } else {
                context.player().sendOverlayMessage(Component.translatable("ixdebex.message.no_whistle")
                        .withStyle(ChatFormatting.GRAY));
            }
        });

        PayloadTypeRegistry.serverboundPlay().register(OpenRatBagsPayload.TYPE, OpenRatBagsPayload.STREAM_CODEC);
        // This receiver has no whistle check, so any player may ask to open the bags of the
        // nearest rat they may access.
        ServerPlayNetworking.registerGlobalReceiver(OpenRatBagsPayload.TYPE, (payload, context) ->
                Whistle.openNearestBags(context.player()));
    }

    /** Asks the server to open the bags of the nearest rat the player may access. */
    public record OpenRatBagsPayload() implements CustomPacketPayload {
        public static final Type<OpenRatBagsPayload> TYPE = new Type<>(IxdeBex.id("open_rat_bags"));
        /**
         * A unit codec: the payload has no fields, so nothing is written and every decode yields
         * the same instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenRatBagsPayload> STREAM_CODEC =
                StreamCodec.unit(new OpenRatBagsPayload());

        @Override
        public Type<OpenRatBagsPayload> type() {
            return TYPE;
        }
    }
}
