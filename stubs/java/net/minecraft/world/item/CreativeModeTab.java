// Stand-in for Minecraft's CreativeModeTab: only what the mod and its jobs use.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

/** A creative tab: the stacks it lists, in the order they were accepted. */
public class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private List<ItemStack> displayItems;

    CreativeModeTab(ResourceKey<CreativeModeTab> key) {
        this.key = key;
    }

    /** Built on first use; Fabric API's event adds the mods' entries then, as its mixin does. */
    public List<ItemStack> getDisplayItems() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
            CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output());
        }
        return displayItems;
    }

    /** Appends to this tab's list (what the tab-building events are handed). */
    public Output output() {
        return stack -> getDisplayItems().add(stack);
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) {
            accept(new ItemStack(item));
        }
    }
}
