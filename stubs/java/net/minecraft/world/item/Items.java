// Stand-in for Minecraft's Items: only what the mod and its jobs use.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, plus the few its jobs need in a world. */
public final class Items {
    /**
     * Air is a plain Item here, where Minecraft registers an AirItem.
     */
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item BARREL = block("barrel", Blocks.BARREL);
    public static final Item HAY_BLOCK = block("hay_block", Blocks.HAY_BLOCK);
    public static final Item IRON_BLOCK = block("iron_block", Blocks.IRON_BLOCK);
    // Only shown as icons or found, never placed by a job: plain items with the block's name.
    public static final Item CRAFTING_TABLE = register("crafting_table", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", Item::new, new Item.Properties().useBlockDescriptionPrefix().fireResistant());
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", Item::new, new Item.Properties().fireResistant());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", Item::new, new Item.Properties().fireResistant());
    /**
     * Bread carries no food component here, unlike Minecraft's.
     */
    public static final Item BREAD = item("bread");
    /**
     * Shears are a plain Item with no durability here, where Minecraft uses a ShearsItem that
     * wears down.
     */
    public static final Item SHEARS = register("shears", Item::new, new Item.Properties().stacksTo(1));
    public static final Item LEAD = item("lead");

    private static Item item(String id) {
        return register(id, Item::new, new Item.Properties());
    }

    private static Item block(String id, Block block) {
        return register(id, p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static Item register(String id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        var key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private Items() {
    }
}
