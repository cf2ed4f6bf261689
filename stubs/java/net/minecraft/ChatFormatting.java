// Stand-in for Minecraft's ChatFormatting: only what the mod and its jobs use.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GOLD, GRAY, GREEN, AQUA, RED, YELLOW
}
