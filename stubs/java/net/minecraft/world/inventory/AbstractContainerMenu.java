// Stand-in for Minecraft's AbstractContainerMenu: only what the mod and its jobs use.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/**
 * Slots and data slots of an open screen. The server menu is linked to the client menu built from
 * the same type (see {@link #linkClient}); broadcastChanges copies slots, data and the carried stack over.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;
    private @Nullable AbstractContainerMenu client;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    /** Host: the client copy of this server menu, kept in step by broadcastChanges. */
    public void linkClient(AbstractContainerMenu client) {
        this.client = client;
        broadcastChanges();
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public int incrementStateId() {
        return ++stateId;
    }

    /** What the client shows in a slot; here the linked client menu's slot itself. */
    public void setRemoteSlot(int index, ItemStack stack) {
        if (client != null) client.slots.get(index).container.setItem(client.slots.get(index).getContainerSlot(), stack.copy());
    }

    public abstract ItemStack quickMoveStack(Player player, int slotIndex);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int buttonId) {
        return false;
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    /** Copies changed slots, every data slot and the carried stack to the linked client menu. */
    public void broadcastChanges() {
        if (client == null) return;
        for (int i = 0; i < slots.size() && i < client.slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            // A container both sides share (the player's inventory) needs no copy.
            if (client.slots.get(i).container != slots.get(i).container && !ItemStack.matches(client.slots.get(i).getItem(), stack)) {
                setRemoteSlot(i, stack);
            }
        }
        for (int i = 0; i < dataSlots.size() && i < client.dataSlots.size(); i++) {
            client.dataSlots.get(i).set(dataSlots.get(i).get());
        }
        client.carried = carried.copy();
    }

    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_MOVE) {
            if (slotIndex < 0) return;
            Slot slot = slots.get(slotIndex);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotIndex);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotIndex);
            }
        } else if (slotIndex == -999) {
            // Outside the screen: drop the carried stack (right button drops one).
            if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
        } else if (slotIndex >= 0) {
            pickup(slots.get(slotIndex), button, player);
        }
        broadcastChanges();
    }

    /** Left button moves whole stacks, right button half a stack or one item. */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(here, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = here;
                }
            } else if (ItemStack.isSameItemSameComponents(here, carried)
                    && here.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
                carried.grow(slot.remove(here.getCount()).getCount());
                slot.onTake(player, here);
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }

    /**
     * Moves stack into slots start..end-1 (backwards when reverse), first onto matching stacks,
     * then into empty slots. True when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (count > 0) {
                        here.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.isActive() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Gives the container's items back to the player (dropped when they do not fit). */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
        }
    }

    /** The menu closes: a carried stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
