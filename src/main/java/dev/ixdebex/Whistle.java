/*
 * Carries out whistle-wheel commands for one server player. run resolves an optional target rat
 * from an entity id, plays a flute note, and stops early when there is neither a target nor any
 * owned rat. CALL and HOME act on the target alone or on all owned rats and report a count. The
 * other commands go through pick to choose one rat. openNearestBags instead searches the
 * surroundings for any accessible rat with bags.
 */
package dev.ixdebex;

import dev.ixdebex.compat.Backpacks;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Turns the whistle wheel's commands into actions. A command goes to the rat the player
 * is looking at when there is one, otherwise to the player's own rats.
 */
public final class Whistle {
    private static final double TARGET_RANGE = 64.0;

    private Whistle() {}

    /** Whether the player carries a homing whistle, in the inventory or in a backpack. */
    public static boolean hasWhistle(Player player) {
        return player.getInventory().contains(s -> s.is(ModItems.HOMING_WHISTLE))
                || Backpacks.backpackContains(player, ModItems.HOMING_WHISTLE);
    }

    public static void run(ServerPlayer player, WheelCommand command, int targetId) {
        ServerLevel level = player.level();
        List<RatEntity> rats = RatEntity.ownedBy(level, player);

        // The id counts as a target only for a rat within range that the player owns. For BAGS, a
        // rat the player can merely access also qualifies, so a rat outside the owned list can
        // still have its bags opened.
        RatEntity target = null;
        if (level.getEntity(targetId) instanceof RatEntity rat
                && rat.distanceTo(player) <= TARGET_RANGE
                && (rat.isOwnedBy(player)
                    || (command == WheelCommand.BAGS && rat.canAccess(player)))) {
            target = rat;
        }

        // Played for every command before any checks, at pitch 2.0 for CALL and 1.6 for the rest.
        level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_FLUTE.value(),
                SoundSource.PLAYERS, 1.0f, command == WheelCommand.CALL ? 2.0f : 1.6f);

        // With a valid target the command goes ahead even when the player owns no rats, which is
        // how BAGS reaches a rat that is only accessible.
        if (target == null && rats.isEmpty()) {
            message(player, "ixdebex.message.no_rats", false);
            return;
        }

        switch (command) {
            case CALL -> {
                // A valid target narrows CALL to that one rat; only rats that came are counted.
                List<RatEntity> called = target != null ? List.of(target) : rats;
                int came = 0;
                for (RatEntity rat : called) {
                    if (rat.callTo(player)) came++;
                }
                // The same key is used whether or not any rat came; only the color changes, to
                // green when the count is above zero.
                message(player, "ixdebex.message.called", came > 0, came);
            }
            case HOME -> {
                int sent = 0;
                for (RatEntity rat : (target != null ? List.of(target) : rats)) {
                    if (rat.goHome()) {
                        sent++;
                    }
                }
                message(player, sent > 0 ? "ixdebex.message.sent_home"
                        : "ixdebex.message.no_home", sent > 0, sent);
            }
            case STAY -> {
                RatEntity rat = pick(target, rats, player,
                        r -> !r.isKnockedOut() && !r.isCourierAway());
                if (rat != null) {
                    boolean sitting = rat.toggleSit();
                    message(player, sitting ? "ixdebex.message.stay"
                            : "ixdebex.message.follow", true);
                }
            }
            case LEAD -> {
                RatEntity rat = pick(target, rats, player,
                        r -> r.hasActiveCharm(Charm.SCAVENGER));
                if (rat == null) {
                    message(player, "ixdebex.message.follow_no_charm", false);
                    return;
                }
                rat.toggleLead(player);
            }
            case CAMP -> {
                RatEntity rat = pick(target, rats, player,
                        r -> r.hasActiveCharm(Charm.CAMP));
                if (rat == null) {
                    message(player, "ixdebex.message.camp_no_charm", false);
                    return;
                }
                rat.makeCamp(player);
            }
            case BAGS -> {
                RatEntity rat = pick(target, rats, player,
                        r -> r.getBagTier() != null && r.distanceTo(player) <= RatMenu.REACH);
                if (rat == null) {
                    message(player, "ixdebex.message.bags_too_far", false);
                    return;
                }
                RatMenu.open(player, rat);
            }
        }
    }

    /** Opens the bags of the nearest rat with bags that the player may access. */
    public static void openNearestBags(ServerPlayer player) {
        // The box grown by REACH on each side extends farther than REACH toward its corners, so
        // the predicate repeats the exact distance test. Unlike run, any rat the player can access
        // is eligible, not only owned ones.
        List<RatEntity> rats = player.level().getEntitiesOfClass(RatEntity.class,
                player.getBoundingBox().inflate(RatMenu.REACH),
                r -> r.canAccess(player) && r.getBagTier() != null
                        && r.distanceTo(player) <= RatMenu.REACH);
        // Squared distance orders rats the same way as distance, without a square root. An empty
        // list shows the too-far message.
        rats.stream().min(Comparator.comparingDouble(r -> r.distanceToSqr(player))).ifPresentOrElse(
                rat -> RatMenu.open(player, rat),
                () -> message(player, "ixdebex.message.bags_too_far", false));
    }

    /**
     * A non-null target is never replaced: if it fails the predicate the result is null rather
     * than the nearest qualifying rat. Without a target, the nearest matching owned rat wins, and
     * null is returned when none match.
     */
    private static @Nullable RatEntity pick(@Nullable RatEntity target, List<RatEntity> rats,
            Player player, Predicate<RatEntity> able) {
        if (target != null) {
            return able.test(target) ? target : null;
        }
        return rats.stream().filter(able)
                .min(Comparator.comparingDouble(r -> r.distanceToSqr(player))).orElse(null);
    }

    /**
     * Sent as an overlay line rather than to chat; args fill the translation's placeholders, and
     * green marks success while gray marks everything else.
     */
    private static void message(ServerPlayer player, String key, boolean good, Object... args) {
        player.sendOverlayMessage(Component.translatable(key, args)
                .withStyle(good ? ChatFormatting.GREEN : ChatFormatting.GRAY));
    }
}
