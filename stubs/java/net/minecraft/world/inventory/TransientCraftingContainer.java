// Stand-in for Minecraft's TransientCraftingContainer: only what the mod and its jobs use.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

/** A crafting grid of a menu; every change tells the menu (slotsChanged). */
public class TransientCraftingContainer implements CraftingContainer {
    private final AbstractContainerMenu menu;
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.menu = menu;
        this.width = width;
        this.height = height;
        this.items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    /**
     * A slot past the grid's end throws here, where Minecraft returns the empty stack.
     */
    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    /**
     * This notifies the menu, unlike Minecraft, where it does nothing.
     */
    @Override
    public void setChanged() {
        menu.slotsChanged(this);
    }

    @Override
    public CraftingInput asCraftInput() {
        return CraftingInput.of(width, height, items);
    }
}
