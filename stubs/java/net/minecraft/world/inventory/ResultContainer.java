// Stand-in for Minecraft's ResultContainer: only what the mod and its jobs use.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** The one-slot output of a crafting grid. */
public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;

    /** Whether the player may use the recipe; every recipe is known in the stand-in. */
    public boolean setRecipeUsed(ServerPlayer player, RecipeHolder<?> recipe) {
        return true;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        result = stack;
    }

    /** Taking from the result always takes the whole stack. */
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = result;
        result = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public void setChanged() {
    }
}
