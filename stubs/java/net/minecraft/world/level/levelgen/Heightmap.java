// Stand-in for Minecraft's Heightmap: only what the mod and its jobs use.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }

    private Heightmap() {}
}
