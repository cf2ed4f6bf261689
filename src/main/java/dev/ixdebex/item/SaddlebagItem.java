package dev.ixdebex.item;

import dev.ixdebex.Charm;
import dev.ixdebex.ModComponents;
import dev.ixdebex.RatUpgrade;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.compat.Backpacks;
import dev.ixdebex.storage.BagContents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A saddlebag for a rat. Its tier sets how many cargo slots and charm slots
 * it has. Besides cargo it carries charms and upgrade items, which are listed
 * in the tooltip together with whether each is switched on.
 */
public class SaddlebagItem extends Item {
	private final SaddlebagTier tier;

	public SaddlebagItem(Item.Properties settings, SaddlebagTier tier) {
		super(settings);
		this.tier = tier;
	}

	public SaddlebagTier tier() {
		return tier;
	}

	/** Saddlebags can't be put inside container items such as bundles. */
	@Override
	public boolean canFitInsideContainerItems() {
		return false;
	}

	// ---- charm inventory ---------------------------------------------------

	/** The charms loaded into the bag. Empty list when unset. */
	public static List<ItemStack> charms(ItemStack bag) {
		return bag.getOrDefault(ModComponents.CHARMS, BagContents.EMPTY).items();
	}

	/** The loaded charm carrying {@code charm}, or {@link ItemStack#EMPTY} when
	 *  none is installed. */
	public static ItemStack charm(ItemStack bag, Charm charm) {
		for (ItemStack s : charms(bag)) {
			// Charms are compared by identity, and only the first match is returned, so a
			// duplicate charm further down the list is never consulted.
			if (s.getItem() instanceof CharmItem ci && ci.charm() == charm) return s;
		}
		return ItemStack.EMPTY;
	}

	/** Whether {@code charm} is loaded and switched on. Convenience over a
	 *  {@link #charm} empty-check plus {@link CharmItem#isEnabled}. */
	public static boolean isActive(ItemStack bag, Charm charm) {
		ItemStack s = charm(bag, charm);
		// A charm that is missing and one that is switched off both give false here.
		return !s.isEmpty() && CharmItem.isEnabled(s);
	}

	/** Whether the first loaded item providing {@code upgrade} (as reported by
	 *  {@link dev.ixdebex.compat.Backpacks}) is switched on. Mirrors
	 *  {@link #isActive} for upgrades that are items, not {@link Charm}s. */
	public static boolean hasUpgrade(ItemStack bag, RatUpgrade upgrade) {
		for (ItemStack s : charms(bag)) {
			// The first item providing the upgrade decides the result, even if it is switched off
			// and a later duplicate is on.
			if (Backpacks.upgradeOf(s) == upgrade) {
				return Backpacks.isEnabled(s);
			}
		}
		return false;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> textConsumer, TooltipFlag type) {
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.slots", tier.size()).withStyle(ChatFormatting.GRAY));
		var charmItems = charms(stack);
		// Shows loaded versus available, e.g. 2 charms in a tier with 3 charm slots gives "2" and
		// "3".
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.charms", charmItems.size(), tier.charmSlots()).withStyle(ChatFormatting.GRAY));
		for (ItemStack cs : charmItems) {
			// Items that are neither charms nor known upgrades get no line, but they still count
			// toward the total above.
			if (cs.getItem() instanceof CharmItem ci) {
				var label = ci.charm().displayName();
				Tooltips.add(textConsumer, Component.literal(" - ")
					.append(CharmItem.isEnabled(cs) ? label : Component.translatable("ixdebex.tooltip.off", label))
					.withStyle(CharmItem.isEnabled(cs) ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
			} else if (Backpacks.upgradeOf(cs) != null) {
				// An upgrade item carried in a charm slot, shown with its on/off state.
				var label = cs.getHoverName();
				boolean on = Backpacks.isEnabled(cs);
				Tooltips.add(textConsumer, Component.literal(" - ")
					.append(on ? label : Component.translatable("ixdebex.tooltip.off", label))
					.withStyle(on ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
			}
		}
		// Counts list entries, not summed stack sizes, so it compares directly with the tier's
		// slot count.
		int used = stack.getOrDefault(ModComponents.BAG_CONTENTS, BagContents.EMPTY).items().size();
		// An empty bag shows no usage line.
		if (used > 0) {
			Tooltips.add(textConsumer,  Component.translatable("ixdebex.tooltip.used", used, tier.size()).withStyle(ChatFormatting.AQUA));
		}
		Tooltips.add(textConsumer,  Component.translatable("ixdebex.tooltip.equip_hint").withStyle(ChatFormatting.DARK_GRAY));
	}
}
