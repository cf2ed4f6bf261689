// Stand-in for Minecraft's TooltipFlag: only what the mod and its jobs use.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
