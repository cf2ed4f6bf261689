// Stand-in for Minecraft's DataFixTypes: only what the mod and its jobs use.
package net.minecraft.util.datafix;

// No data fixing in the stand-in; the mod passes null.
public enum DataFixTypes {
}
