package dev.ixdebex.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * An immutable snapshot of a bag's slots, kept as a data component. Each stack keeps its slot
 * position, so a bag reopens exactly as it was left.
 */
public final class BagContents {
    public static final BagContents EMPTY = new BagContents(List.of());

    /** Saved as a list of the non-empty slots, each with its index. */
    public static final Codec<BagContents> CODEC = Slot.CODEC.listOf()
            .xmap(BagContents::fromSlots, BagContents::toSlots);

    /** Synced as the slot list, empty slots between items included, so positions come through. */
    public static final StreamCodec<RegistryFriendlyByteBuf, BagContents> STREAM_CODEC =
            ItemStack.OPTIONAL_LIST_STREAM_CODEC.map(BagContents::new, contents -> contents.stacks);

    /** One saved slot. */
    private record Slot(int slot, ItemStack item) {
        static final Codec<Slot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("slot").forGetter(Slot::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)
        ).apply(instance, Slot::new));
    }

    /** Slot i holds stacks.get(i); trailing empty slots are left out. */
    private final List<ItemStack> stacks;

    private BagContents(List<ItemStack> stacks) {
        // Trailing empties are trimmed, so the same items compare equal whatever the bag's size.
        int end = stacks.size();
        while (end > 0 && stacks.get(end - 1).isEmpty()) {
            end--;
        }
        List<ItemStack> copy = new ArrayList<>(end);
        for (int i = 0; i < end; i++) {
            copy.add(stacks.get(i).copy());
        }
        this.stacks = Collections.unmodifiableList(copy);
    }

    /** A snapshot of the given slots; the stacks are copied. */
    public static BagContents of(List<ItemStack> slots) {
        return new BagContents(slots);
    }

    private static BagContents fromSlots(List<Slot> slots) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Slot slot : slots) {
            // Negative indices are bad data and are skipped.
            if (slot.slot() < 0) {
                continue;
            }
            while (stacks.size() <= slot.slot()) {
                stacks.add(ItemStack.EMPTY);
            }
            stacks.set(slot.slot(), slot.item());
        }
        return new BagContents(stacks);
    }

    private List<Slot> toSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).isEmpty()) {
                slots.add(new Slot(i, stacks.get(i)));
            }
        }
        return slots;
    }

    /** Copies of the non-empty stacks, in slot order. */
    public List<ItemStack> items() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                items.add(stack.copy());
            }
        }
        return items;
    }

    public boolean isEmpty() {
        // The constructor trims trailing empties, so any stack left means an item.
        return stacks.isEmpty();
    }

    /**
     * Puts a copy of each stack into its own slot of {@code slots}; every other slot is emptied.
     * Stacks past the end of {@code slots} are left out.
     */
    public void copyInto(List<ItemStack> slots) {
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, i < stacks.size() ? stacks.get(i).copy() : ItemStack.EMPTY);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BagContents other) || stacks.size() != other.stacks.size()) {
            return false;
        }
        for (int i = 0; i < stacks.size(); i++) {
            // Item, count and components must all match.
            if (!ItemStack.matches(stacks.get(i), other.stacks.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : stacks) {
            hash = 31 * hash + (stack.isEmpty() ? 0 : Objects.hash(stack.getItem(), stack.getCount()));
        }
        return hash;
    }
}
