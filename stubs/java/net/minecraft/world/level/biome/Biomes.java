// Stand-in for Minecraft's Biomes: only what the mod and its jobs use.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A small table of vanilla biome keys and the biome tags each one is in. */
public final class Biomes {
    private static final Map<ResourceKey<Biome>, Set<String>> TAGS = new LinkedHashMap<>();

    public static final ResourceKey<Biome> PLAINS = register("plains", "has_structure/village_plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = register("sunflower_plains");
    public static final ResourceKey<Biome> MEADOW = register("meadow", "has_structure/village_plains");
    public static final ResourceKey<Biome> FOREST = register("forest", "is_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest", "is_forest");
    public static final ResourceKey<Biome> TAIGA = register("taiga", "is_taiga");
    public static final ResourceKey<Biome> SAVANNA = register("savanna", "is_savanna");
    public static final ResourceKey<Biome> DESERT = register("desert");
    public static final ResourceKey<Biome> SWAMP = register("swamp");
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes");


    private static ResourceKey<Biome> register(String name, String... tags) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
        TAGS.put(key, Set.of(tags));
        return key;
    }

    /** Host: every biome of the table, in order. */
    public static List<ResourceKey<Biome>> all() { return List.copyOf(TAGS.keySet()); }

    /** Host: whether the biome is in the tag (vanilla tags, matched by id). */
    public static boolean is(ResourceKey<Biome> biome, TagKey<Biome> tag) {
        Set<String> tags = TAGS.get(biome);
        return tags != null && tag.location().getNamespace().equals("minecraft") && tags.contains(tag.location().getPath());
    }

    private Biomes() {}
}
