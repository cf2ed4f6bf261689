package dev.ixdebex.storage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The live contents of one bag. Every mutation writes through to the owning stack's
 * {@link BagContents} immediately, so screens and saving never need an explicit flush.
 */
public class BagContainer extends SimpleContainer {
    /**
     * Null for a detached container whose changes are written nowhere.
     */
    private final @Nullable ItemStack owner;
    private final DataComponentType<BagContents> component;
    /** Whether this bag stacks stackable items up to 99. */
    private final BooleanSupplier bigStacks;

    /** A bag without big stacks. */
    public BagContainer(int size, @Nullable ItemStack owner, DataComponentType<BagContents> component) {
        this(size, owner, component, () -> false);
    }

    public BagContainer(int size, @Nullable ItemStack owner, DataComponentType<BagContents> component,
            BooleanSupplier bigStacks) {
        super(size);
        this.owner = owner;
        this.component = component;
        // Kept as a supplier so the setting is read on every size check, not fixed at
        // construction.
        this.bigStacks = bigStacks;
        if (owner != null) {
            // Seeds the slots from the stack's saved contents. A stack without the component
            // starts empty.
            owner.getOrDefault(component, BagContents.EMPTY).copyInto(getItems());
        }
    }

    /** Bags take anything that may travel inside container items. */
    public static boolean canStore(ItemStack stack) {
        return stack.getItem().canFitInsideContainerItems();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return canStore(stack);
    }

    @Override
    public int getMaxStackSize() {
        // The container-wide ceiling is 99 even without big stacks. The per-stack overload below
        // narrows it.
        return 99;
    }

    /**
     * With big stacks, any stackable item holds up to 99 regardless of its own cap; otherwise the
     * item's own cap applies.
     */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        return bigStacks.getAsBoolean() && stack.getMaxStackSize() > 1
                ? 99 : stack.getMaxStackSize();
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Stores the stack as given, with no trimming to the cap, so counts above an item's own
        // cap survive for hasOversizedStacks to find.
        getItems().set(slot, stack);
        setChanged();
    }

    /** True when any slot holds more than that item's game stack cap. */
    public boolean hasOversizedStacks() {
        for (ItemStack stack : getItems()) {
            // Compares against the item's own cap, not getMaxStackSize(stack), so 99 ender pearls
            // (cap 16) held under big stacks count as oversized.
            if (stack.getCount() > stack.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (owner != null) {
            // Rebuilds the snapshot from every slot on each change. An all-empty bag removes the
            // component instead of storing an empty one.
            BagContents contents = BagContents.of(getItems());
            if (contents.isEmpty()) {
                owner.remove(component);
            } else {
                owner.set(component, contents);
            }
        }
    }

    /**
     * Inserts as much of {@code stack} as fits, returning the remainder. Merges into matching
     * stacks first, then fills empty slots.
     */
    public ItemStack insert(ItemStack stack) {
        // Rejected or empty input comes back as the same instance, not a copy.
        if (stack.isEmpty() || !canStore(stack)) {
            return stack;
        }
        // Works on a copy so the caller's stack is never changed. The count comparison at the end
        // decides whether to write through.
        ItemStack remaining = stack.copy();
        // Pass 0 tops up matching stacks and pass 1 fills empty slots, so a new slot is never
        // opened while a partial stack still has room.
        for (int pass = 0; pass < 2 && !remaining.isEmpty(); pass++) {
            for (int i = 0; i < getContainerSize() && !remaining.isEmpty(); i++) {
                ItemStack slot = getItem(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remaining)) {
                    // Space is zero or negative when a slot already exceeds its current cap, and
                    // the moved > 0 check skips such slots.
                    int space = getMaxStackSize(slot) - slot.getCount();
                    int moved = Math.min(remaining.getCount(), space);
                    if (moved > 0) {
                        slot.grow(moved);
                        remaining.shrink(moved);
                    }
                } else if (pass == 1 && slot.isEmpty()) {
                    // Caps each new slot. For example, 130 stackable items under big stacks fill
                    // one slot with 99 and the next with 31.
                    int moved = Math.min(remaining.getCount(), getMaxStackSize(remaining));
                    getItems().set(i, remaining.split(moved));
                }
            }
        }
        // Only a count change triggers write-through, so a full bag leaves the owner stack
        // untouched.
        if (remaining.getCount() != stack.getCount()) {
            setChanged();
        }
        return remaining;
    }

    /** Whether {@link #insert} would find room for at least one item of {@code stack}. */
    public boolean canFit(ItemStack stack) {
        if (!canStore(stack)) {
            return false;
        }
        for (ItemStack slot : getItems()) {
            // Follows insert's rules but only looks for room for a single item.
            if (slot.isEmpty() || (ItemStack.isSameItemSameComponents(slot, stack)
                    && slot.getCount() < getMaxStackSize(slot))) {
                return true;
            }
        }
        return false;
    }

    /** Counts the non-empty slots. */
    public int usedSlots() {
        int used = 0;
        for (ItemStack slot : getItems()) {
            if (!slot.isEmpty()) {
                used++;
            }
        }
        return used;
    }

    /** Compacts the bag and orders it by item id, then by count, largest first. */
    public void sort() {
        // Re-merge first so stacks that arrived unmerged sort as totals, not fragments.
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack stack : getItems()) {
            if (stack.isEmpty()) {
                continue;
            }
            ItemStack remaining = stack.copy();
            for (ItemStack existing : merged) {
                if (!remaining.isEmpty() && ItemStack.isSameItemSameComponents(existing, remaining)) {
                    // Each fragment tops up earlier merged stacks to the cap. With a cap of 64,
                    // fragments of 40 and 40 become 64 and 16.
                    int moved = Math.min(getMaxStackSize(existing) - existing.getCount(), remaining.getCount());
                    if (moved > 0) {
                        existing.grow(moved);
                        remaining.shrink(moved);
                    }
                }
            }
            if (!remaining.isEmpty()) {
                merged.add(remaining);
            }
        }
        // Sorts by registry id string, then by count descending. List.sort is stable, so same-id
        // stacks with equal counts keep their order.
        merged.sort(Comparator.comparing((ItemStack stack) -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                .thenComparing(ItemStack::getCount, Comparator.reverseOrder()));
        for (int i = 0; i < getContainerSize(); i++) {
            // Slots past the merged list are emptied, leaving the bag packed at the front.
            getItems().set(i, i < merged.size() ? merged.get(i) : ItemStack.EMPTY);
        }
        setChanged();
    }

    /**
     * Removes up to {@code max} items whose stacks satisfy {@code test}.
     *
     * @return the removed items — only the first taken stack is kept for non-stackable items
     */
    public ItemStack take(Predicate<ItemStack> test, int max) {
        ItemStack taken = ItemStack.EMPTY;
        for (int i = 0; i < getContainerSize() && taken.getCount() < max; i++) {
            ItemStack slot = getItem(i);
            if (slot.isEmpty() || !test.test(slot)) {
                continue;
            }
            if (taken.isEmpty()) {
                // The first match fixes what is taken. Later slots add to it only if they match it
                // exactly.
                taken = slot.split(Math.min(max, slot.getCount()));
                // A non-stackable item ends the search, so a max above one still returns a single
                // stack.
                if (!taken.isStackable()) {
                    break;
                }
            } else if (ItemStack.isSameItemSameComponents(slot, taken)) {
                int moved = Math.min(max - taken.getCount(), slot.getCount());
                // Shrinking a slot to zero leaves an empty stack behind, which the loop below
                // replaces.
                slot.shrink(moved);
                taken.grow(moved);
            }
        }
        if (!taken.isEmpty()) {
            // Replaces stacks split down to zero with the shared EMPTY constant.
            for (int i = 0; i < getContainerSize(); i++) {
                if (getItem(i).isEmpty()) {
                    getItems().set(i, ItemStack.EMPTY);
                }
            }
            setChanged();
        }
        return taken;
    }

    /** Whether any stack satisfies {@code test}. */
    public boolean contains(Predicate<ItemStack> test) {
        for (ItemStack stack : getItems()) {
            if (!stack.isEmpty() && test.test(stack)) {
                return true;
            }
        }
        return false;
    }

    /** Removes and returns whole stacks matching {@code test} without splitting them. */
    public List<ItemStack> removeAll(Predicate<ItemStack> test) {
        List<ItemStack> removed = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack slot = getItem(i);
            if (!slot.isEmpty() && test.test(slot)) {
                // The live slot stacks are returned, not copies, and their slots are then set to
                // EMPTY.
                removed.add(slot);
                getItems().set(i, ItemStack.EMPTY);
            }
        }
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }
}
