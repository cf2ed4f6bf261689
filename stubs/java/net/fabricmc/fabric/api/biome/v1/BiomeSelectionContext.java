// Stand-in for Fabric API's BiomeSelectionContext: only what the mod and its jobs use.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/** A biome being asked about; its tags come from the biome table in Biomes. */
public interface BiomeSelectionContext {
    ResourceKey<Biome> getBiomeKey();

    default boolean hasTag(TagKey<Biome> tag) {
        return Biomes.is(getBiomeKey(), tag);
    }
}
