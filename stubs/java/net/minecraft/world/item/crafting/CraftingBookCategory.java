// Stand-in for Minecraft's CraftingBookCategory: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    EQUIPMENT
}
