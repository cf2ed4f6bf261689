// Stand-in for Minecraft's Biome: only what the mod and its jobs use.
package net.minecraft.world.level.biome;

/** Biomes are only named by key (ResourceKey<Biome>); see Biomes for the host's table. */
public final class Biome {
    private Biome() {}
}
