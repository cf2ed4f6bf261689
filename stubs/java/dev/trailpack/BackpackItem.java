// Stand-in for Trailpack's BackpackItem: only what the mod and its jobs use.
package dev.trailpack;

import dev.trailpack.menu.BackpackMenu;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A backpack; its items live in the stack's CONTENTS component. */
public class BackpackItem extends Item {
    public BackpackItem(Properties properties) {
        super(properties);
    }

    /** Every backpack in the player's inventory, in slot order. */
    public static List<ItemStack> all(Player player) {
        List<ItemStack> backpacks = new ArrayList<>();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).getItem() instanceof BackpackItem) backpacks.add(inventory.getItem(i));
        }
        return backpacks;
    }

    /** Opens the menu of the player's first backpack; nothing happens without one. */
    public static void openFirst(ServerPlayer player) {
        List<ItemStack> backpacks = all(player);
        if (backpacks.isEmpty()) return;
        ItemStack backpack = backpacks.getFirst();
        player.openMenu(new ExtendedMenuProvider<Integer>() {
            @Override
            public Integer getScreenOpeningData(ServerPlayer serverPlayer) {
                return BackpackMenu.ROWS;
            }

            @Override
            public Component getDisplayName() {
                return backpack.getHoverName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
                return new BackpackMenu(containerId, inventory, backpack);
            }
        });
    }
}
