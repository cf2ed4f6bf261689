// Stand-in for Trailpack's BackpackMenu: only what the mod and its jobs use.
package dev.trailpack.menu;

import dev.trailpack.BackpackItem;
import dev.trailpack.ModComponents;
import dev.trailpack.TrailPack;
import dev.trailpack.UpgradeItem;
import dev.trailpack.storage.BackpackContents;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Backpack storage above the player inventory. The opening data is the number of rows. */
public class BackpackMenu extends AbstractContainerMenu {
    public static final int ROWS = 3;
    public static final ExtendedMenuType<BackpackMenu, Integer> TYPE = Registry.register(BuiltInRegistries.MENU,
            TrailPack.id("backpack"), new ExtendedMenuType<>(BackpackMenu::new, ByteBufCodecs.VAR_INT));

    private final int size;
    private final SimpleContainer storage;
    /** The backpack stack on the server; null on the client, where slots come from the sync. */
    private final @Nullable ItemStack backpack;

    public BackpackMenu(int containerId, Inventory inventory, Integer rows) {
        this(containerId, inventory, rows, null);
    }

    public BackpackMenu(int containerId, Inventory inventory, ItemStack backpack) {
        this(containerId, inventory, ROWS, backpack);
    }

    private BackpackMenu(int containerId, Inventory inventory, int rows, @Nullable ItemStack backpack) {
        super(TYPE, containerId);
        this.size = rows * 9;
        this.backpack = backpack;
        this.storage = new SimpleContainer(size) {
            @Override
            public void setChanged() {
                super.setChanged();
                save();
            }
        };
        if (backpack != null) {
            List<ItemStack> items = backpack.getOrDefault(ModComponents.CONTENTS, BackpackContents.EMPTY).items();
            for (int i = 0; i < Math.min(size, items.size()); i++) storage.setItem(i, items.get(i));
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 9; j++) {
                addSlot(new Slot(storage, j + i * 9, 8 + j * 18, 18 + i * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return !(stack.getItem() instanceof BackpackItem);
                    }
                });
            }
        }
        int inventoryY = rows * 18 + 31;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) addSlot(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, inventoryY + i * 18));
        }
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, inventoryY + 58));
    }

    /** Writes the slots back into the backpack stack (server side only). */
    private void save() {
        if (backpack == null) return;
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < storage.getContainerSize(); i++) items.add(storage.getItem(i));
        backpack.set(ModComponents.CONTENTS, new BackpackContents(items));
    }

    /** The station upgrades (work panels) stored in this backpack, one per kind. */
    public List<UpgradeItem.Upgrade> stations() {
        List<UpgradeItem.Upgrade> stations = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (getSlot(i).getItem().getItem() instanceof UpgradeItem upgrade && upgrade.upgrade().isStation()
                    && !stations.contains(upgrade.upgrade())) {
                stations.add(upgrade.upgrade());
            }
        }
        return stations;
    }

    @Override
    public boolean stillValid(Player player) {
        return backpack == null || player.getInventory().contains(stack -> stack == backpack);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = slots.get(slotIndex);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (slotIndex < size) {
            if (!moveItemStackTo(stack, size, size + 36, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof BackpackItem || !moveItemStackTo(stack, 0, size, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    public static void init() {}
}
