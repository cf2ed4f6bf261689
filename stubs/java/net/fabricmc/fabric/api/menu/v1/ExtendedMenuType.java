// Stand-in for Fabric API's ExtendedMenuType: only what the mod and its jobs use.
package net.fabricmc.fabric.api.menu.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** A menu type whose client menu is built from opening data sent with the open packet. */
public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> streamCodec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> streamCodec) {
        super((containerId, inventory) -> {
            throw new IllegalStateException("An extended menu is built with its opening data");
        });
        this.factory = factory;
        this.streamCodec = streamCodec;
    }

    /** Host: the client menu, its data written with the stream codec and read back as the client would. */
    public T createFromWire(int containerId, Inventory inventory, D data) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        streamCodec.encode(buf, data);
        return factory.create(containerId, inventory, streamCodec.decode(buf));
    }

    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
