package dev.ixdebex.item;

import dev.ixdebex.WheelCommand;
import dev.ixdebex.Whistle;
import dev.ixdebex.block.RatBedBlock;
import dev.ixdebex.entity.RatEntity;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The rat whistle.
 *
 * Using it sends a command (WheelCommand) to the player's rats: CALL normally,
 * HOME while sneaking. The full command wheel is opened with its own key.
 *
 * Using it on a rat bed makes that bed the home of the player's rats within
 * range.
 */
public class WhistleItem extends Item {
	/**
	 * Measured in blocks from the player, not from the bed.
	 */
	private static final double SET_HOME_RANGE = 32.0;

	public WhistleItem(Item.Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		// Commands go out only on the server; the client just reports success.
		if (user instanceof ServerPlayer player) {
			// Plain use calls the rats; sneaking sends them home instead.
			var command = user.isSecondaryUseActive() ? WheelCommand.HOME : WheelCommand.CALL;
			Whistle.run(player, command, -1);
			// 20 ticks is one second at the normal tick rate, so sending commands can't be
			// spammed.
			user.getCooldowns().addCooldown(user.getItemInHand(hand), 20);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level world = context.getLevel();
		// Returning PASS for other blocks lets the normal use run, so clicking any other block
		// still calls or sends home.
		if (!(world.getBlockState(context.getClickedPos()).getBlock() instanceof RatBedBlock)) return InteractionResult.PASS;
		if (world instanceof ServerLevel serverLevel && context.getPlayer() instanceof ServerPlayer player) {
			// Only the player's own rats within range bind to this bed.
			int bound = 0;
			for (var rat : RatEntity.ownedBy(serverLevel, player)) {
				// Straight-line distance in three dimensions from the rat to the player.
				if (rat.distanceTo(player) <= SET_HOME_RANGE) {
					// The dimension is stored with the position, so a rat can tell its bed is in
					// another world.
					rat.setHome(GlobalPos.of(world.dimension(), context.getClickedPos()));
					bound++;
				}
			}
			// The chime plays whether or not any rat was bound, confirming that the bed was
			// clicked.
			world.playSound(null, context.getClickedPos(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.PLAYERS, 1.0f, 1.5f);
			// Both messages receive the count, though only the success text needs it.
			player.sendOverlayMessage(Component.translatable(bound > 0 ? "ixdebex.message.home_set" : "ixdebex.message.no_rats_near", bound)
				.withStyle(bound > 0 ? ChatFormatting.GREEN : ChatFormatting.GRAY));
		}
		// Reported as success on both sides once a bed was clicked, so use() is not also
		// triggered.
		return InteractionResult.SUCCESS;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> textConsumer, TooltipFlag type) {
		// Show the key currently bound to the command wheel.
		Tooltips.add(textConsumer,  Component.translatable("ixdebex.tooltip.whistle_wheel", Component.keybind("key.ixdebex.whistle_wheel")).withStyle(ChatFormatting.GOLD));
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.whistle_call").withStyle(ChatFormatting.GRAY));
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.whistle_home").withStyle(ChatFormatting.GRAY));
		Tooltips.add(textConsumer, Component.translatable("ixdebex.tooltip.whistle_bed").withStyle(ChatFormatting.GRAY));
	}
}
