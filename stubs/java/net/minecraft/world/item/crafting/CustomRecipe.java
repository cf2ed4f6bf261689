// Stand-in for Minecraft's CustomRecipe: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

/** A crafting recipe whose matching and result are code, not a pattern. */
public abstract class CustomRecipe implements CraftingRecipe {
    /** The recipe book category only sorts the book, which the stand-in has not. */
    protected CustomRecipe(CraftingBookCategory category) {
    }
}
