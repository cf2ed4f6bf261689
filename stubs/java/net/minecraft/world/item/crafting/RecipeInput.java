// Stand-in for Minecraft's RecipeInput: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
