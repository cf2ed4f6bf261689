// Stand-in for Minecraft's RecipeType: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

/** A kind of recipe; the manager looks recipes up by it. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() {
        @Override
        public String toString() {
            return "crafting";
        }
    };
}
