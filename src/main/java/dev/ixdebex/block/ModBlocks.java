/*
 * Registers the mod's blocks, the nest's block entity type and two block items as static fields,
 * so everything is registered once, when the class initializes. Field order matters: the block
 * entity type needs RAT_NEST already built, and each block item needs its block.
 */
package dev.ixdebex.block;

import dev.ixdebex.IxdeBex;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Block, block entity and block item registrations. */
public final class ModBlocks {
    public static final Block RAT_BED = register("rat_bed", RatBedBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .sound(SoundType.WOOL)
                    .strength(0.4f)
                    .noOcclusion());

    public static final Block RAT_NEST = register("rat_nest", RatNestBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .sound(SoundType.GRASS)
                    .strength(0.4f)
                    .noOcclusion());

    /** Has no block item and drops nothing. */
    public static final Block STRAW_PILE = register("straw_pile", StrawPileBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .sound(SoundType.GRASS)
                    .strength(0.2f)
                    .noOcclusion()
                    .noLootTable());

    /**
     * Lists RAT_NEST as the only valid block for this type.
     */
    public static final BlockEntityType<RatNestBlockEntity> RAT_NEST_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, IxdeBex.id("rat_nest"),
            new BlockEntityType<>(RatNestBlockEntity::new, Set.of(RAT_NEST)));

    public static final Item RAT_BED_ITEM = blockItem("rat_bed", RAT_BED);
    public static final Item RAT_NEST_ITEM = blockItem("rat_nest", RAT_NEST);

    /**
     * The key is set on the properties before the factory runs, so the block is built already
     * carrying its registry id. The same key names the registry entry.
     */
    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
            BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, IxdeBex.id(name));
        return Registry.register(BuiltInRegistries.BLOCK, key,
                factory.apply(properties.setId(key)));
    }

    /**
     * Uses the same name as the block, giving the item a matching id. The item properties take
     * their key the same way block properties do.
     */
    private static Item blockItem(String name, Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, IxdeBex.id(name));
        return Registry.register(BuiltInRegistries.ITEM, key,
                new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
    }

    /**
     * Has no body; calling it loads the class and, with it, runs every static registration above.
     */
    public static void init() {}

    private ModBlocks() {}
}
