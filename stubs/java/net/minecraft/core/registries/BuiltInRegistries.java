// Stand-in for Minecraft's BuiltInRegistries: only what the mod and its jobs use.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** One registry per kind; vanilla entries register themselves (Items, Blocks, ...). */
public final class BuiltInRegistries {
    /**
     * Unlike Minecraft's built-in registries, these are never frozen, so registration is accepted
     * at any time.
     */
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(key("block_entity_type"));
    public static final Registry<MenuType<?>> MENU = new Registry<>(key("menu"));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(key("data_component_type"));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(key("recipe_serializer"));
    private static final List<Registry<?>> ALL = List.of(ITEM, BLOCK, ENTITY_TYPE, BLOCK_ENTITY_TYPE, MENU,
            DATA_COMPONENT_TYPE, RECIPE_SERIALIZER);

    /** The registry with the given key. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        // Only the seven registries above are searched, far fewer than Minecraft's built-in set;
        // any other key throws.
        for (Registry<?> registry : ALL)
            if (registry.key().equals(key)) return (Registry<T>) registry;
        throw new IllegalArgumentException("No registry " + key);
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name));
    }

    private BuiltInRegistries() {}
}
