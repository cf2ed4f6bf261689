package dev.ixdebex.item;

import dev.ixdebex.Charm;
import dev.ixdebex.ModComponents;
import dev.ixdebex.storage.BagContents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A charm: a single-effect rat upgrade carried inside a saddlebag. Its
 *  tooltip shows the charm's description, whether it is switched off, and
 *  how many entries its filter holds. */
public class CharmItem extends Item {
	/** Ghost-filter size shown in the filter GUI. */
	public static final int FILTER_SIZE = 9;

	/**
	 * Fixed when the item is registered; every stack of this item carries the same charm.
	 */
	private final Charm charm;

	public CharmItem(Item.Properties settings, Charm charm) {
		super(settings);
		this.charm = charm;
	}

	public Charm charm() {
		return charm;
	}

	/** True unless the charm has been switched off. */
	public static boolean isEnabled(ItemStack charmStack) {
		// A missing component counts as switched on; only an explicit true turns the charm off.
		return !charmStack.getOrDefault(ModComponents.CHARM_DISABLED, false);
	}

	/** The charm's ghost filter, defaulting to the empty (= allow everything)
	 *  list when the component is absent. */
	public static List<ItemStack> filter(ItemStack charmStack) {
		return charmStack.getOrDefault(ModComponents.FILTER, BagContents.EMPTY).items();
	}

	/** Whether the whitelist filter permits {@code stack}: an empty filter
	 *  allows everything, otherwise the item must match a ghost entry. */
	public static boolean allows(ItemStack charmStack, ItemStack stack) {
		List<ItemStack> filter = filter(charmStack);
		// An empty filter allows everything, so a filter can never block all items.
		if (filter.isEmpty()) return true;
		for (ItemStack f : filter) {
			// isSameItem compares only the item type, so names, enchantments and damage on either
			// stack are ignored.
			if (ItemStack.isSameItem(f, stack)) return true;
		}
		return false;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> textConsumer, TooltipFlag type) {
		Tooltips.add(textConsumer, charm.description().copy().withStyle(ChatFormatting.GRAY));
		if (!isEnabled(stack)) {
			Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.switched_off").withStyle(ChatFormatting.RED));
		}
		// Counts ghost entries, not item quantities; the line is left out when the filter is
		// empty.
		int filtered = filter(stack).size();
		if (filtered > 0) {
			Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.filter_count", filtered).withStyle(ChatFormatting.AQUA));
		}
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.charm_hint").withStyle(ChatFormatting.DARK_GRAY));
	}
}
