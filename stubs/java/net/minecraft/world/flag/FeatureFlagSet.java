// Stand-in for Minecraft's FeatureFlagSet: only what the mod and its jobs use.
package net.minecraft.world.flag;

/** Every feature is enabled in the stand-in, so the set carries nothing. */
public final class FeatureFlagSet {
    private static final FeatureFlagSet ALL = new FeatureFlagSet();

    public static FeatureFlagSet of() {
        return ALL;
    }

    private FeatureFlagSet() {
    }
}
