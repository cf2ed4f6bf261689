/*
 * Registers the rat entity type and, through init, adds rats to the natural spawn lists of several
 * overworld biomes. Calling init loads the class first, so RAT is already registered when the
 * spawn entry that refers to it is added.
 */
package dev.ixdebex;

import dev.ixdebex.entity.RatEntity;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;

/** The rat entity type and its spawn biomes. */
public final class ModEntities {
    private static final ResourceKey<EntityType<?>> RAT_KEY = ResourceKey.create(Registries.ENTITY_TYPE, IxdeBex.id("rat"));

    /**
     * Rats spawn on solid ground under the standard animal spawn check and take their attributes
     * from RatEntity.createAttributes. Their hitbox is 0.7 blocks wide by 0.6 tall, with eyes at
     * 0.45.
     */
    public static final EntityType<RatEntity> RAT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            RAT_KEY,
            FabricEntityType.Builder.createMob(RatEntity::new, MobCategory.CREATURE, mob -> mob
                            .defaultAttributes(RatEntity::createAttributes)
                            .spawnPlacement(SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                    Animal::checkAnimalSpawnRules))
                    .sized(0.7f, 0.6f)
                    .eyeHeight(0.45f)
                    .clientTrackingRange(10)
                    .build(RAT_KEY));

    /**
     * Weight relative to other creature spawns in the same biomes; a higher value makes rats more
     * common.
     */
    private static final int SPAWN_WEIGHT = 10;

    static void init() {
        // Each biome in the forest, taiga, savanna or village-plains tags, plus plains, sunflower
        // plains and meadow, gets groups of one to two rats.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(BiomeTags.IS_FOREST)
                        .or(BiomeSelectors.tag(BiomeTags.IS_TAIGA))
                        .or(BiomeSelectors.tag(BiomeTags.IS_SAVANNA))
                        .or(BiomeSelectors.tag(BiomeTags.HAS_VILLAGE_PLAINS))
                        .or(BiomeSelectors.includeByKey(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.MEADOW)),
                MobCategory.CREATURE,
                RAT,
                SPAWN_WEIGHT,
                1, 2);
    }

    private ModEntities() {}
}
