// Stand-in for Minecraft's SoundType: only what the mod and its jobs use.
package net.minecraft.world.level.block;

/** The sounds a block makes; sounds are dropped by the host, so only a name is kept. */
public record SoundType(String name) {
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType GRASS = new SoundType("grass");
}
