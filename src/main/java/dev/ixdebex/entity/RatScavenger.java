package dev.ixdebex.entity;

import dev.ixdebex.Charm;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.mixin.BrushableBlockEntityAccessor;
import dev.ixdebex.mixin.VaultServerDataAccessor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A Scavenger rat's eye for a good find. She sniffs out unlooted chests, brushable blocks and
 * vaults nearby, points the way with a short pantomime, and can lead the owner there on request.
 * Found spots are remembered, so a spot already shown is only pointed out again when the owner
 * is near and some time has passed.
 */
final class RatScavenger {

    private static final double WAIT_DISTANCE = 10.0, ARRIVE_DISTANCE = 2.5;
    private static final int LEAD_TIMEOUT = 3600, REMEMBERED = 32, REMIND_TICKS = 200;
    private static final double REMIND_RANGE = 8.0, EXCITED_RANGE = 16.0;
    /** A find this many blocks above or below means looking up or pawing down. */
    private static final int VERTICAL = 4;

    private final RatEntity rat;
    private final Deque<BlockPos> announced = new ArrayDeque<>();
    private @Nullable BlockPos target;
    private int leadTicks;
    private boolean arrived;
    private int stuckTicks;
    private int waitMessageIn;

    // The show-the-way performance: one beat at a time, right where the rat stands.
    private final Deque<Gesture> gestures = new ArrayDeque<>();
    private @Nullable BlockPos gestureLoot;
    private int gestureTicks;
    /**
     * Starts one full interval in the past, so a reminder is not held back during the rat's first
     * REMIND_TICKS ticks.
     */
    private int lastShown = -REMIND_TICKS;

    RatScavenger(RatEntity rat) {
        this.rat = rat;
    }

    boolean isLeading() {
        return target != null;
    }

    @Nullable BlockPos target() {
        return target;
    }

    private int range() {
        SaddlebagTier tier = rat.getBagTier();
        // A rat without a saddlebag searches at leather range.
        return tier == null ? SaddlebagTier.LEATHER.scavengerRange : tier.scavengerRange;
    }

    // --- the rounds ---

    void sniff(ServerLevel level) {
        Player owner = rat.getOwner() instanceof Player p ? p : null;
        BlockPos loot = findLoot(level, rat.blockPosition(), range(), owner);
        // Returning before the find is remembered means a find seen mid-performance is not lost.
        // It is announced on a later round.
        if (loot == null || isGesturing()) return;
        if (!announced.contains(loot)) {
            announced.addLast(loot);
            while (announced.size() > REMEMBERED) announced.removeFirst();
            showWay(level, loot);
            RatChat.say(rat, RatChat.Event.SCAVENGER_FOUND);
        } else if (owner != null && rat.distanceTo(owner) < REMIND_RANGE
                && rat.tickCount - lastShown >= REMIND_TICKS) {
            showWay(level, loot); // a spot already noted, shown again when the owner is near
        }
    }

    // --- the show-the-way performance ---

    /** Whether the rat is mid-performance ({@link #sniff} leaves her be until it ends). */
    boolean isGesturing() {
        return gestureLoot != null;
    }

    // The beats of the pantomime. A far spot is stared at, then the rat glances back at the
    // owner; a spot far below gets pawed at, one far above gets hopped at and looked up to.
    private enum Gesture { STARE, GLANCE, PAW, HOP, LOOK_UP }

    /** Points out a {@link #findLoot find} right where the rat stands: the trail, then the beats. */
    void showWay(ServerLevel level, BlockPos loot) {
        gestures.clear();
        double dx = loot.getX() + 0.5 - rat.getX(), dz = loot.getZ() + 0.5 - rat.getZ();
        int dy = loot.getY() - rat.getBlockY();
        // 9.0 is 3 blocks squared: anything nearer sideways skips the stare and glance.
        if (dx * dx + dz * dz >= 9.0) {
            gestures.add(Gesture.STARE);
            gestures.add(Gesture.GLANCE); // then a look back at the owner
        }
        if (dy <= -VERTICAL) {
            gestures.add(Gesture.PAW); // the find is below
        } else if (dy >= VERTICAL) {
            gestures.add(Gesture.HOP); // the find is above: hop, then look up
            gestures.add(Gesture.LOOK_UP);
        }
        // Guarantees at least one beat, so a performance always has something to play.
        if (gestures.isEmpty()) gestures.add(Gesture.STARE);
        gestureLoot = loot;
        lastShown = rat.tickCount;
        rat.setExcited(Vec3.atCenterOf(loot).distanceTo(rat.position()) < EXCITED_RANGE);
        rat.getNavigation().stop();
        trail(level, loot);
        rat.playSound(SoundEvents.FOX_SNIFF, 1.0f, rat.isExcited() ? 1.7f : 1.3f);
        // Runs after setExcited above, so the first beat already uses the excited length.
        beginGesture();
    }

    // Starts the next beat, or ends the performance when none is left. An excited rat plays
    // each beat faster; it never adds or drops one.
    private void beginGesture() {
        Gesture gesture = gestures.peekFirst();
        if (gesture == null) {
            gestureLoot = null;
            rat.setExcited(false);
            rat.setAction(RatAction.NONE, 0);
            return;
        }
        // Beat lengths in ticks, e.g. STARE lasts 30 ticks normally and 20 when excited.
        int beat = rat.isExcited() ? 2 : 3;
        switch (gesture) {
            case STARE -> { gestureTicks = 10 * beat; rat.setAction(RatAction.STARE, gestureTicks); }
            case GLANCE -> { gestureTicks = 4 * beat; rat.setAction(RatAction.STARE, gestureTicks); }
            case PAW -> { gestureTicks = 10 * beat; rat.setAction(RatAction.DIG, gestureTicks); }
            case HOP -> { gestureTicks = 8 * beat; rat.setAction(RatAction.NONE, 0); }
            case LOOK_UP -> { gestureTicks = 8 * beat; rat.setAction(RatAction.POINT, gestureTicks); }
        }
    }

    void tick(ServerLevel level) {
        BlockPos loot = gestureLoot;
        Gesture gesture = gestures.peekFirst();
        if (loot == null || gesture == null) return;
        // Sitting, being knocked out or away on a courier run ends the performance.
        if (rat.isOrderedToSit() || rat.isKnockedOut() || rat.isCourierAway()) {
            gestures.clear();
            beginGesture();
            return;
        }
        Vec3 tgt = Vec3.atCenterOf(loot);
        switch (gesture) {
            case STARE, PAW -> face(tgt);
            case GLANCE -> { if (rat.getOwner() != null) rat.getLookControl().setLookAt(rat.getOwner()); }
            case HOP -> {
                face(tgt);
                int jumpOn = rat.isExcited() ? 6 : 10;
                // The check runs before the countdown below, so a calm HOP of 24 ticks jumps at 20
                // and 10, and an excited one of 16 ticks at 12 and 6.
                if (gestureTicks % jumpOn == 0 && rat.onGround()) rat.getJumpControl().jump();
            }
            case LOOK_UP -> rat.getLookControl().setLookAt(tgt.x, tgt.y, tgt.z);
        }
        if (gesture == Gesture.PAW && gestureTicks % 4 == 0) {
            BlockState under = level.getBlockState(rat.blockPosition().below());
            if (!under.isAir()) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under),
                        rat.getX(), rat.getY() + 0.05, rat.getZ(), 2, 0.15, 0.02, 0.15, 0.05);
            }
        }
        if (--gestureTicks <= 0) {
            gestures.pollFirst();
            beginGesture();
        }
    }

    private void face(Vec3 tgt) {
        // atan2 measures from +X, while yaw 0 faces +Z. A find straight along +Z gives 90 minus
        // 90, yaw 0.
        float yaw = (float) (Mth.atan2(tgt.z - rat.getZ(), tgt.x - rat.getX()) * Mth.RAD_TO_DEG) - 90f;
        rat.setYRot(yaw);
        rat.setYBodyRot(yaw);
        rat.setYHeadRot(yaw);
        rat.getLookControl().setLookAt(tgt.x, tgt.y, tgt.z);
    }

    private void trail(ServerLevel level, BlockPos loot) {
        Vec3 from = rat.getEyePosition();
        Vec3 to = Vec3.atCenterOf(loot);
        Vec3 step = to.subtract(from).normalize().scale(0.5);
        // Particles sit 0.5 apart and are capped at 12, so the trail never reaches past 6 blocks.
        // A find under half a block away draws none.
        int count = (int) Math.min(12, from.distanceTo(to) / 0.5);
        for (int i = 1; i <= count; i++) {
            Vec3 p = from.add(step.scale(i));
            level.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        rat.getLookControl().setLookAt(to.x, to.y, to.z);
    }

    // --- the walk ---

    /** Sets off to lead the player to the nearest find, or calls the walk off if already leading. */
    void toggleLead(ServerPlayer player) {
        if (isLeading()) {
            stopLeading(true);
            return;
        }
        if (!(rat.level() instanceof ServerLevel level)
                || !rat.hasActiveCharm(Charm.SCAVENGER) || rat.isKnockedOut() || rat.isCourierAway()) return;
        BlockPos loot = findLoot(level, rat.blockPosition(), range(), player);
        if (loot == null) {
            RatChat.say(rat, RatChat.Event.LEAD_NONE);
            return;
        }
        target = loot;
        leadTicks = 0;
        arrived = false;
        stuckTicks = 0;
        waitMessageIn = 0;
        // Cleared before showWay, since tick() ends a performance at once while the rat is ordered
        // to sit.
        rat.setOrderedToSit(false);
        rat.setInSittingPose(false);
        showWay(level, loot);
        RatChat.say(rat, RatChat.Event.LEAD_START);
    }

    void stopLeading(boolean announce) {
        // Nothing to stop and no LEAD_STOP line when not leading.
        if (target == null) return;
        target = null;
        rat.getNavigation().stop();
        if (announce) RatChat.say(rat, RatChat.Event.LEAD_STOP);
    }

    /** The walk to the find, waiting whenever the owner falls too far behind. */
    final class LeadGoal extends Goal {
        private int repath; // ticks until the next path request

        LeadGoal() {
            // MOVE and LOOK keep goals claiming the same flags from steering or turning the rat
            // during the walk.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override public boolean canUse() {
            return target != null && !rat.isKnockedOut() && !rat.isCourierAway();
        }

        @Override public void start() {
            repath = 0;
        }

        @Override public void tick() {
            BlockPos loot = target;
            if (loot == null || !(rat.level() instanceof ServerLevel level)
                    || !(rat.getOwner() instanceof ServerPlayer player) || player.level() != level) {
                stopLeading(false);
                return;
            }
            // At 20 ticks a second, LEAD_TIMEOUT is three minutes of walking, waiting included.
            if (++leadTicks > LEAD_TIMEOUT || !isLoot(level, loot, player)) {
                stopLeading(false); // opened or timed out: a quiet stop
                return;
            }
            double dist = Math.sqrt(rat.distanceToSqr(Vec3.atCenterOf(loot)));
            // 9.0 is 3 blocks squared. Checked before the rat's own arrival, so an owner already
            // there ends the walk without the arrival show.
            if (player.distanceToSqr(Vec3.atCenterOf(loot)) < 9.0) {
                stopLeading(false); // the owner has reached the find
                return;
            }
            if (dist <= ARRIVE_DISTANCE) {
                rat.getNavigation().stop();
                rat.getLookControl().setLookAt(player);
                // The arrival show and line happen once per walk, while the rat keeps waiting
                // beside the find.
                if (!arrived) {
                    arrived = true;
                    showWay(level, loot); // points the find out once more
                    RatChat.say(rat, RatChat.Event.LEAD_ARRIVED);
                }
                return;
            }
            if (rat.distanceTo(player) > WAIT_DISTANCE) {
                rat.getNavigation().stop();
                rat.getLookControl().setLookAt(player);
                // Starts at 0 on each lead, so the first wait speaks at once, then every 100
                // ticks.
                if (--waitMessageIn <= 0) {
                    waitMessageIn = 100;
                    RatChat.say(rat, RatChat.Event.LEAD_WAIT);
                }
                return;
            }
            // start() zeroes this, so the first tick of the goal asks for a path right away.
            if (--repath <= 0) {
                repath = 10;
                boolean ok = rat.getNavigation().moveTo(loot.getX() + 0.5, loot.getY(), loot.getZ() + 0.5, 1.2);
                // Each failed try adds the 10-tick interval, and a success resets it. Six failures
                // in a row reach 60.
                stuckTicks = ok ? 0 : stuckTicks + 10;
                if (stuckTicks >= 60) { // no path for several tries in a row
                    RatChat.say(rat, RatChat.Event.LEAD_LOST);
                    stopLeading(false);
                    // Shown after the walk is dropped, so the rat still points the way from where
                    // she stands.
                    showWay(level, loot);
                }
            }
        }
    }

    // --- finding ---

    /**
     * The nearest unlooted loot container, brushable block or vault within range of the center.
     * Only chunks that are already loaded are searched. The player, if given, decides whether a
     * vault still holds a reward for them.
     */
    static @Nullable BlockPos findLoot(ServerLevel level, BlockPos center, int range, @Nullable Player player) {
        ChunkPos origin = ChunkPos.containing(center);
        // Ceiling division, so the searched square always covers the range. For example, range 20
        // gives 2 chunks each side, a 5 by 5 grid around the rat's chunk.
        int chunks = (range + 15) / 16;
        BlockPos best = null;
        // Squared distances throughout. Starting at range squared means only blocks strictly
        // inside the range can win, and null comes back when none is.
        double bestDist = (double) range * range;
        for (int cx = -chunks; cx <= chunks; cx++)
            for (int cz = -chunks; cz <= chunks; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(origin.x() + cx, origin.z() + cz);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    double d = be.getBlockPos().distSqr(center);
                    if (d < bestDist && isLoot(be, player)) {
                        bestDist = d;
                        best = be.getBlockPos();
                    }
                }
            }
        return best;
    }

    private static boolean isLoot(ServerLevel level, BlockPos pos, @Nullable Player player) {
        BlockEntity be = level.getBlockEntity(pos);
        return be != null && isLoot(be, player);
    }

    // A container or brushable block still counts as loot while its loot table is set; a vault
    // counts while the player has not been rewarded by it yet.
    private static boolean isLoot(BlockEntity be, @Nullable Player player) {
        if (be instanceof RandomizableContainer container) return container.getLootTable() != null;
        if (be instanceof BrushableBlockEntity brush)
            return ((BrushableBlockEntityAccessor) brush).ixdebex$getLootTable() != null;
        if (be instanceof VaultBlockEntity vault)
            return player == null
                    || !((VaultServerDataAccessor) vault.getServerData()).ixdebex$getRewardedPlayers()
                            .contains(player.getUUID());
        return false;
    }
}
