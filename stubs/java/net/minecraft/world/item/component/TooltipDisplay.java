// Stand-in for Minecraft's TooltipDisplay: only what the mod and its jobs use.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {
    }
}
