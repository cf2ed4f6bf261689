package dev.ixdebex.entity;

import dev.ixdebex.Charm;
import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.block.StrawPileBlock;
import dev.ixdebex.storage.BagContainer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The camp charm: at night, with hay in the bags or in the player's hands, the rat builds a straw
 * pile beside the player and sleeps on it until morning, or until the owner wanders off.
 */
final class RatCamp {
    /** How long building the straw pile takes, in ticks. */
    private static final int BUILD_TICKS = 40;
    /** How far the owner may be from the camp before the rat gets up. */
    private static final double LEAVE_RANGE = 48;

    private final RatEntity rat;
    /** Where the rat is camped, if anywhere. */
    @Nullable
    private BlockPos pos;
    /** The spot where the straw pile is being built. */
    @Nullable
    private BlockPos building;
    private int buildTicks;

    RatCamp(RatEntity rat) {
        this.rat = rat;
    }

    @Nullable
    BlockPos pos() {
        return pos;
    }

    /** Whether the camp is keeping the rat in place, while building or sleeping. */
    boolean holdsStill() {
        // True from the start of building until the rat wakes, so other behaviour can stay paused
        // across both phases.
        return building != null || pos != null;
    }

    private static boolean isCampNight(ServerLevel level) {
        // Needs a sky and a moving clock as well as darkness, so dimensions without a day cycle
        // never count as night.
        return level.isDarkOutside() && level.dimensionType().hasSkyLight()
                && !level.dimensionType().hasFixedTime();
    }

    /** Whether a camp can be started right now, for this player. */
    boolean canStart(@Nullable Player player) {
        // A camp already building or in place blocks a second one.
        if (!rat.hasActiveCharm(Charm.CAMP) || pos != null || building != null
                || rat.isKnockedOut() || rat.isCourierAway()) {
            return false;
        }
        // Only at night, in a dimension with a day cycle.
        if (!(rat.level() instanceof ServerLevel level) || !isCampNight(level)) {
            return false;
        }
        // Hay from the bags, or held by the player.
        BagContainer storage = rat.bagStorage();
        if (storage != null && storage.contains(stack -> stack.is(Items.HAY_BLOCK))) {
            return true;
        }
        // Hay is only checked for here. Nothing in this class consumes it.
        return player != null && (player.getMainHandItem().is(Items.HAY_BLOCK)
                || player.getOffhandItem().is(Items.HAY_BLOCK));
    }

    /**
     * Starts building a camp beside the player, or tells the player why it can't be started.
     */
    boolean start(ServerPlayer player) {
        if (!canStart(player)) {
            // The message is picked in this order: missing charm, not night, already camping,
            // otherwise no hay.
            String reason = !rat.hasActiveCharm(Charm.CAMP) ? "ixdebex.message.camp_no_charm"
                    : !(rat.level() instanceof ServerLevel level && isCampNight(level))
                            ? "ixdebex.message.camp_not_night"
                            : pos != null || building != null ? "ixdebex.message.camp_already"
                                    : "ixdebex.message.camp_no_hay";
            player.sendOverlayMessage(Component.translatable(reason).withStyle(ChatFormatting.GRAY));
            return false;
        }
        // The cast holds because canStart already required a ServerLevel.
        ServerLevel level = (ServerLevel) rat.level();
        // A free spot beside the player.
        BlockPos spot = findSpot(level, player.blockPosition());
        if (spot == null) {
            player.sendOverlayMessage(Component.translatable("ixdebex.message.camp_no_room").withStyle(ChatFormatting.GRAY));
            return false;
        }
        building = spot;
        buildTicks = 0;
        rat.setOrderedToSit(false);
        rat.setInSittingPose(false);
        // Onto the centre of the chosen block.
        rat.teleportTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        rat.getNavigation().stop();
        rat.setAction(RatAction.DIG, BUILD_TICKS);
        RatChat.say(rat, RatChat.Event.CAMP_BUILD);
        return true;
    }

    /** An empty two-block-high spot up to three blocks away, standing on a sturdy floor. */
    @Nullable
    private static BlockPos findSpot(ServerLevel level, BlockPos near) {
        // Nearest ring first, then each horizontal direction. Within a direction the spot one
        // block up is tried before level and one down, which is 36 candidates at most.
        for (int ring = 1; ring <= 3; ring++) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                for (int dy = 1; dy >= -1; dy--) {
                    BlockPos pos = near.relative(dir, ring).above(dy);
                    if (level.getBlockState(pos).isAir()
                            && level.getBlockState(pos.above()).isAir()
                            && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Advances building or camping each tick. Returns whether the rat is being held by the camp.
     */
    boolean tick(ServerLevel level) {
        if (building != null) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState()),
                    rat.getX(), rat.getY() + 0.2, rat.getZ(), 2, 0.3, 0.1, 0.3, 0.05);
            // With 40 build ticks this plays at 0, 8, 16, 24 and 32, five sounds in all.
            if (buildTicks % 8 == 0) {
                level.playSound(null, building, SoundEvents.GRASS_PLACE, SoundSource.NEUTRAL, 0.8F, 1.0F);
            }
            // Holds the rat for the whole build, including the tick that finishes it.
            if (++buildTicks >= BUILD_TICKS) finishBuilding(level);
            return true;
        }
        if (pos == null) return false;
        // The straw pile is gone: get up.
        if (!(level.getBlockState(pos).getBlock() instanceof StrawPileBlock)) {
            wakeUp(level, false);
            return false;
        }
        // An owner far from the camp ends it too.
        boolean ownerNear = rat.getOwner() instanceof ServerPlayer player
                && player.level() == level && player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < LEAVE_RANGE * LEAVE_RANGE;
        // Stay until daylight, or for as long as someone sleeps at the camp's spot.
        if (ownerNear && (!level.isBrightOutside() || someoneSleeping(level))) return true;
        // Only a daylight wake-up with the owner near says good morning. An owner who wandered off
        // gets no message.
        wakeUp(level, ownerNear);
        return false;
    }

    /** Places the straw pile and settles the rat on it. */
    private void finishBuilding(ServerLevel level) {
        BlockPos spot = building;
        building = null;
        // If the spot was filled during building (the rat's own lantern light aside), the camp is
        // dropped with no pile and the rat isn't settled.
        if (spot == null || !level.getBlockState(spot).isAir() && !level.getBlockState(spot).is(Blocks.LIGHT)) return;
        level.setBlockAndUpdate(spot, ModBlocks.STRAW_PILE.defaultBlockState());
        level.playSound(null, spot, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
        pos = spot;
        // Onto the top of the pile.
        rat.teleportTo(spot.getX() + 0.5, spot.getY() + 0.375, spot.getZ() + 0.5);
        rat.setOrderedToSit(true);
        rat.setInSittingPose(true);
        // SLEEP is held, so it takes no duration.
        rat.setAction(RatAction.SLEEP, 0);
        RatChat.say(rat, RatChat.Event.CAMP_READY);
    }

    private boolean someoneSleeping(ServerLevel level) {
        for (Player player : level.players()) {
            // Counts only a player whose bed position is exactly the straw pile.
            if (player.isSleeping() && player.getSleepingPos().map(pos::equals).orElse(false)) return true;
        }
        return false;
    }

    void cancel(ServerLevel level) {
        building = null;
        // Cancelling mid-build places no pile. A finished camp is cleared, with no message.
        if (pos != null) wakeUp(level, false);
    }

    private void wakeUp(ServerLevel level, boolean sayIt) {
        BlockPos bed = pos;
        pos = null;
        // pos is cleared first, so the camp is ended even if clearing the block fails.
        if (bed != null) StrawPileBlock.clear(level, bed);
        rat.setAction(RatAction.NONE, 0);
        rat.setOrderedToSit(false);
        rat.setInSittingPose(false);
        if (sayIt) RatChat.say(rat, RatChat.Event.CAMP_MORNING);
    }

    void save(ValueOutput output) {
        // Only a finished camp is saved. A build in progress is lost on reload.
        if (pos != null) output.store("Camp", BlockPos.CODEC, pos);
    }

    void load(ValueInput input) {
        pos = input.read("Camp", BlockPos.CODEC).orElse(null);
        // Restores the held sleep animation for a loaded camp.
        if (pos != null) rat.setAction(RatAction.SLEEP, 0);
    }
}
