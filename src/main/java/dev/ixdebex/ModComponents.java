/*
 * Registers the mod's item data components under ixdebex ids when the class loads; init is empty
 * and only forces that load. Three components hold BagContents and one holds a flag, and each is
 * both saved with the item and synced to clients.
 */
package dev.ixdebex;

import com.mojang.serialization.Codec;

import dev.ixdebex.storage.BagContents;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Mod data components.
 */
public final class ModComponents {
    public static final DataComponentType<BagContents> BAG_CONTENTS = register("bag_contents",
            b -> b.persistent(BagContents.CODEC).networkSynchronized(BagContents.STREAM_CODEC));

    public static final DataComponentType<BagContents> CHARMS = register("charms",
            b -> b.persistent(BagContents.CODEC).networkSynchronized(BagContents.STREAM_CODEC));
    /**
     * A single flag, saved as a plain true/false and sent over the network as one boolean.
     */
    public static final DataComponentType<Boolean> CHARM_DISABLED = register("charm_disabled",
            b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
    // The item filter list.
    public static final DataComponentType<BagContents> FILTER = register("filter",
            b -> b.persistent(BagContents.CODEC).networkSynchronized(BagContents.STREAM_CODEC));

    /**
     * Applies the caller's settings to a fresh builder, builds the type and registers it, so
     * "filter" becomes ixdebex:filter.
     */
    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, IxdeBex.id(name), builder.apply(DataComponentType.builder()).build());
    }

    static void init() {}

    private ModComponents() {}
}
