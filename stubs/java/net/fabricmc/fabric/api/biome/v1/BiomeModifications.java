// Stand-in for Fabric API's BiomeModifications: only what the mod and its jobs use.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/** Keeps the spawns mods add; the host asks which spawns a biome of the table has. */
public final class BiomeModifications {
    private static final List<Added> ADDED = new ArrayList<>();

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroupSize, int maxGroupSize) {
        ADDED.add(new Added(selector, new SpawnEntry(type, category, weight, minGroupSize, maxGroupSize)));
    }

    /** Host: the spawns added to a biome, in the order they were added. */
    public static List<SpawnEntry> spawnsIn(ResourceKey<Biome> biome) {
        BiomeSelectionContext context = () -> biome;
        List<SpawnEntry> spawns = new ArrayList<>();
        for (Added added : ADDED) {
            if (added.selector().test(context)) spawns.add(added.entry());
        }
        return spawns;
    }

    /** Host: the biomes of the table (Biomes.all()) where the type spawns. */
    public static List<ResourceKey<Biome>> biomesSpawning(EntityType<?> type) {
        List<ResourceKey<Biome>> biomes = new ArrayList<>();
        for (ResourceKey<Biome> biome : Biomes.all()) {
            if (spawnsIn(biome).stream().anyMatch(spawn -> spawn.type() == type)) biomes.add(biome);
        }
        return biomes;
    }

    public record SpawnEntry(EntityType<?> type, MobCategory category, int weight, int minGroupSize, int maxGroupSize) {
    }

    private record Added(Predicate<BiomeSelectionContext> selector, SpawnEntry entry) {
    }

    private BiomeModifications() {}
}
