// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what the mod and its jobs use.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The buffer payloads and menu data travel in; registries are global in the stand-in. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
