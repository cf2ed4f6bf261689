// Stand-in for Minecraft's Blocks: only what the mod and its jobs use.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks the mod names, plus those a job places in a world. */
public final class Blocks {
    /**
     * Air is a plain Block here, while the game's AirBlock is also air, replaceable and without
     * collision.
     */
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    public static final Block IRON_BLOCK = register("iron_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block HAY_BLOCK = register("hay_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block CHEST = register("chest", ChestBlock::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block BARREL = register("barrel", BarrelBlock::new, BlockBehaviour.Properties.of());
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", BrushableBlock::new, BlockBehaviour.Properties.of());
    public static final Block VAULT = register("vault", VaultBlock::new, BlockBehaviour.Properties.of().noOcclusion());
    /**
     * No light emission is set, unlike the game's light block, which glows at its LEVEL.
     */
    public static final Block LIGHT = register("light", LightBlock::new, BlockBehaviour.Properties.of().noOcclusion());

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    private Blocks() {}
}
