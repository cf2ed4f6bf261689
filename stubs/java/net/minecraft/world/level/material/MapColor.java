// Stand-in for Minecraft's MapColor: only what the mod and its jobs use.
package net.minecraft.world.level.material;

/** A block's colour on maps. */
public record MapColor(int col) {
    public static final MapColor COLOR_RED = new MapColor(0x993333);
    public static final MapColor COLOR_YELLOW = new MapColor(0xE5E533);
}
