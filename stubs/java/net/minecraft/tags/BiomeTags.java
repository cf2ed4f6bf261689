// Stand-in for Minecraft's BiomeTags: only what the mod and its jobs use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = create("is_forest");
    public static final TagKey<Biome> IS_TAIGA = create("is_taiga");
    public static final TagKey<Biome> IS_SAVANNA = create("is_savanna");
    public static final TagKey<Biome> HAS_VILLAGE_PLAINS = create("has_structure/village_plains");

    private static TagKey<Biome> create(String name) {
        return new TagKey<>(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }

    private BiomeTags() {}
}
