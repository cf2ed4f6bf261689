// Stand-in for Minecraft's Inventory: only what the mod and its jobs use.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's slots: 0..8 hotbar, 9..35 main, 40 the off hand. */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private static final int MAIN_SIZE = 36;

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SLOT_OFFHAND + 1, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    private int getFreeSlot() {
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /**
     * Adds the stack to the main slots, topping up matching stacks first (the selected slot, then
     * in order), then into free slots. The stack shrinks by what was added; true when anything was.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int n = -1; n < MAIN_SIZE && !stack.isEmpty(); n++) {
            ItemStack here = items.get(n < 0 ? selected : n);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        while (!stack.isEmpty() && getFreeSlot() >= 0) {
            items.set(getFreeSlot(), stack.split(getMaxStackSize(stack)));
        }
        return stack.getCount() < before;
    }

    /** Adds what fits and drops the rest at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(Predicate<ItemStack> test) {
        for (ItemStack stack : items) {
            if (!stack.isEmpty() && test.test(stack)) return true;
        }
        return false;
    }
}
