// Stand-in for Minecraft's DimensionType: only what the mod and its jobs use.
package net.minecraft.world.level.dimension;

/** The overworld has sky light and a clock; the nether neither. */
public record DimensionType(boolean hasSkyLight, boolean hasFixedTime) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false);
    public static final DimensionType NETHER = new DimensionType(false, true);
}
