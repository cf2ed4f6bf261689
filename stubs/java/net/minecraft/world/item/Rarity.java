// Stand-in for Minecraft's Rarity: only what the mod and its jobs use.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON
}
