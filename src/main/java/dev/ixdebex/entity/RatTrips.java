/*
 * Runs a rat's courier trips, which carry items from its bag to the containers around its bed, as
 * a phase machine that advances one step per call to tick. tryStart or start begins a trip. Within
 * walking range the rat walks home, with WalkHomeGoal steering it. Otherwise it digs and burrows,
 * then either appears at the bed for a show or delivers unseen and stays hidden. Afterwards it
 * surfaces near its owner. Every delivery goes through unload, whose lid openings are closed later
 * by tickContainers. If the bag stays too full after a delivery, waitingForRoom blocks automatic
 * trips until resume or dropOffAtBed.
 */
package dev.ixdebex.entity;

import dev.ixdebex.Charm;
import dev.ixdebex.item.CharmItem;
import dev.ixdebex.storage.BagContainer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Courier trips to the bed as one state machine (Phase) with its timers and
 * goal. The rat walks home or digs in, delivers, and surfaces again.
 */
final class RatTrips {

    /**
     * Share of bag slots in use that starts a trip and, after a delivery, marks the bed's
     * containers as full; for a 20-slot bag that is 15 used slots.
     */
    private static final float FULLNESS = 0.75F;

    /**
     * Compared squared against the distance to the bed, so a bed within 30 blocks is walked to and
     * a farther one is dug to.
     */
    private static final double WALK_RANGE = 30.0;
    private static final int WALK_TIMEOUT = 400; // ticks: give up, dig in
    private static final int DIG_TICKS = 30;     // digging, then burrow
    private static final int SHOW_TICKS = 60;    // on the surface next to the bed
    /**
     * Delivery happens on this tick of SHOW; the dig animation starts at SHOW_TICKS - 15, which is
     * tick 45.
     */
    private static final int SHOW_DELIVER_AT = 15;
    private static final int AWAY_TICKS = 80;    // invisible underground when no one watches
    private static final int SURFACE_TICKS = 20; // back above ground, cooling off
    /**
     * One shared countdown for every open lid; each new opening restarts it.
     */
    private static final int LID_OPEN_TICKS = 25;

    /**
     * Players this close to the bed when the rat burrows make it surface at the bed instead of
     * delivering unseen.
     */
    private static final double AUDIENCE_RANGE = 48.0;

    private enum Phase { NONE, WALKING, DIGGING, SHOW, AWAY, SURFACING }

    private final RatEntity rat;
    private Phase phase = Phase.NONE;
    /**
     * Ticks spent in the current phase; every method that changes phase resets it to 0.
     */
    private int ticks;
    /**
     * Length of the current AWAY phase: 80 when no one watched, 20 after a shown delivery or a
     * full bed.
     */
    private int awayTicks;
    /**
     * Set by the first delivery of a trip and cleared by start, so each trip unloads at most once.
     */
    private boolean delivered;
    /**
     * Per trip: the delivery left the bag above FULLNESS, which sends a walking rat underground
     * and suppresses the COURIER_BACK line.
     */
    private boolean homeFull;
    /**
     * Outlives the trip that set it; only resume clears it, and while set tryStart starts nothing.
     */
    private boolean waitingForRoom;
    /**
     * Keeps the BAGS_FULL line to one per wait.
     */
    private boolean warnedBagsFull;
    /**
     * Lids opened by openLid, all closed together when closeContainersIn runs out.
     */
    private final List<BlockPos> openContainers = new ArrayList<>();
    private int closeContainersIn;

    RatTrips(RatEntity rat) {
        this.rat = rat;
    }

    boolean isBusy() {
        return phase != Phase.NONE;
    }

    boolean isHidden() {
        return phase == Phase.AWAY;
    }

    /** True while the rat should stay where the trip puts it. */
    boolean holdsStill() {
        // Every phase except NONE and WALKING, where the walk goal must be free to move the rat.
        return phase == Phase.DIGGING || phase == Phase.SHOW || phase == Phase.AWAY || phase == Phase.SURFACING;
    }

    private @Nullable BlockPos bed(ServerLevel level) {
        // A home in another dimension counts as no bed, which makes start refuse, cancels a walk
        // and makes unload move nothing.
        if (rat.getHome() != null && rat.getHome().dimension().equals(level.dimension())) {
            return rat.getHome().pos();
        }
        return null;
    }

    /** Starts a trip once the bag is full enough, unless waiting for room. */
    void tryStart(ServerLevel level) {
        // No new trip while one runs or while a camp position is set.
        if (phase != Phase.NONE || rat.getCampPos() != null) {
            return;
        }
        BagContainer bags = rat.bagStorage();
        if (bags == null) {
            return;
        }
        if (waitingForRoom) {
            // While waiting, it warns only once the bag is completely full, e.g. at 20 of 20
            // slots, not at the 15 that start a trip.
            if (!warnedBagsFull && bags.usedSlots() >= bags.getContainerSize()) {
                warnedBagsFull = true;
                RatChat.say(rat, RatChat.Event.BAGS_FULL);
            }
            return;
        }
        // Slot count times the float threshold: 20 × 0.75 = 15.0, so 15 used slots start a trip.
        if (bags.usedSlots() >= bags.getContainerSize() * FULLNESS) {
            start(level);
        }
    }

    /** Returns false if the rat has no bed in this dimension or a trip is already running. */
    boolean start(ServerLevel level) {
        BlockPos bed = bed(level);
        // start checks neither waitingForRoom nor the camp position, so a direct caller can force
        // a trip.
        if (bed == null || phase != Phase.NONE) {
            return false;
        }
        // Per-trip flags from the previous trip must not leak into this one.
        delivered = false;
        homeFull = false;
        rat.setOrderedToSit(false); // stand up first, if seated
        rat.setInSittingPose(false);
        if (rat.distanceToSqr(bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5) <= WALK_RANGE * WALK_RANGE) {
            phase = Phase.WALKING;
            ticks = 0;
            RatChat.say(rat, RatChat.Event.COURIER_WALK);
        } else {
            startDigging();
        }
        return true;
    }

    private void startDigging() {
        phase = Phase.DIGGING;
        ticks = 0;
        // Stopped so the rat does not keep walking while it digs in place.
        rat.getNavigation().stop();
        rat.setAction(RatAction.DIG, DIG_TICKS);
        RatChat.say(rat, RatChat.Event.COURIER_DIG);
    }

    /** Returns true if the rat wants to hold still this tick. */
    boolean tick(ServerLevel level) {
        return switch (phase) {
            case NONE -> false;
            case WALKING -> {
                BlockPos bed = bed(level);
                if (bed == null) {
                    phase = Phase.NONE;
                    yield false;
                }
                ticks++;
                // After 400 walking ticks without arriving, it digs instead; delivered is still
                // false, so burrow will deliver.
                if (ticks > WALK_TIMEOUT) {
                    startDigging();
                } else if (rat.distanceToSqr(bed.getX() + 0.5, bed.getY() + 0.5, bed.getZ() + 0.5) <= 6.25) {
                    deliverAndReport(level);
                    // Bag still too full after delivery: a short dig and a 20-tick hide; otherwise
                    // the trip ends at once.
                    if (homeFull) {
                        rat.setAction(RatAction.DIG, 10);
                        goUnderground(level, 20);
                    } else {
                        rat.setAction(RatAction.SHAKE, 10);
                        phase = Phase.NONE;
                    }
                }
                // True only when arrival just switched to AWAY.
                yield phase != Phase.NONE && phase != Phase.WALKING;
            }
            case DIGGING -> {
                dirt(level, 3);
                // Sounds on ticks 0, 6, 12, 18 and 24, five in all before burrowing.
                if (ticks % 6 == 0) {
                    level.playSound(null, rat.blockPosition(), SoundEvents.ROOTED_DIRT_BREAK,
                            SoundSource.NEUTRAL, 0.7F, 1.2F);
                }
                // Pre-increment: burrow runs on the 30th DIGGING call.
                if (++ticks >= DIG_TICKS) {
                    burrow(level);
                }
                yield true;
            }
            case SHOW -> {
                ticks++;
                // Timeline for 60 ticks: deliver at 15, start a 15-tick dig at 45, puff dirt from
                // 46 to 60, and go under for 20 ticks at 60.
                if (ticks == SHOW_DELIVER_AT) {
                    deliverAndReport(level);
                } else if (ticks == SHOW_TICKS - 15) {
                    rat.setAction(RatAction.DIG, 15);
                } else if (ticks > SHOW_TICKS - 15) {
                    dirt(level, 2);
                }
                if (ticks >= SHOW_TICKS) {
                    goUnderground(level, 20);
                }
                yield true;
            }
            case AWAY -> {
                // AWAY lasts exactly awayTicks calls before surfacing.
                if (++ticks >= awayTicks) {
                    surface(level);
                }
                yield true;
            }
            case SURFACING -> {
                // On the 20th call the phase becomes NONE and that call already returns false.
                if (++ticks >= SURFACE_TICKS) {
                    phase = Phase.NONE;
                }
                yield phase != Phase.NONE;
            }
        };
    }

    /** Phase.DIGGING done: show up at the bed if someone watches, else deliver and hide. */
    private void burrow(ServerLevel level) {
        level.sendParticles(ParticleTypes.POOF,
                rat.getX(), rat.getY() + 0.3, rat.getZ(), 8, 0.2, 0.1, 0.2, 0.02);
        BlockPos bed = bed(level);
        // Distance is measured to the bed block's corner, not its center.
        boolean audience = bed != null && !level.getPlayers(
                p -> p.distanceToSqr(bed.getX(), bed.getY(), bed.getZ()) < AUDIENCE_RANGE * AUDIENCE_RANGE
        ).isEmpty();
        if (audience) {
            // make sure the bed's chunk is loaded before teleporting there
            level.getChunk(bed.getX() >> 4, bed.getZ() >> 4);
            // Placed above the bed's center, 0.35 up from its base.
            rat.teleportTo(bed.getX() + 0.5, bed.getY() + 0.35, bed.getZ() + 0.5);
            rat.setInvisible(false);
            rat.setAction(RatAction.SHAKE, 12);
            dirt(level, 12);
            level.playSound(null, bed, SoundEvents.ROOTED_DIRT_BREAK, SoundSource.NEUTRAL, 1.0F, 1.0F);
            phase = Phase.SHOW;
            ticks = 0;
        } else {
            // No show to wait for, so the delivery happens before hiding.
            deliverAndReport(level);
            // Here the rat stays under for 80 ticks. A shown delivery or a full bed sends it under
            // for only 20.
            goUnderground(level, AWAY_TICKS); // no one watching
        }
    }

    private void goUnderground(ServerLevel level, int forTicks) {
        dirt(level, 10);
        // Invisible while AWAY; isHidden reports this phase.
        rat.setInvisible(true);
        rat.getNavigation().stop();
        phase = Phase.AWAY;
        ticks = 0;
        awayTicks = forTicks;
    }

    private void surface(ServerLevel level) {
        // Appear near the owner, not near the bed.
        if (rat.getOwner() instanceof ServerPlayer owner
                && owner.level() == level && !rat.isOrderedToSit()) {
            BlockPos spot = surfaceSpot(level, owner.blockPosition());
            rat.teleportTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        }
        rat.setInvisible(false);
        rat.setAction(RatAction.SHAKE, 20);
        dirt(level, 14);
        level.playSound(null, rat.blockPosition(), SoundEvents.ROOTED_DIRT_BREAK, SoundSource.NEUTRAL, 1.0F, 1.1F);
        rat.playSound(SoundEvents.RABBIT_AMBIENT, 1.0F, 1.5F);
        phase = Phase.SURFACING;
        ticks = 0;
        // When the bed was full, COURIER_FULL already spoke for this trip.
        if (!homeFull) {
            RatChat.say(rat, RatChat.Event.COURIER_BACK);
        }
    }

    /** An open spot with solid ground a few blocks from the owner, for re-emerging from underground. */
    private BlockPos surfaceSpot(ServerLevel level, BlockPos near) {
        // Up to 12 random tries before giving up.
        for (int i = 0; i < 12; i++) {
            int dx = rat.getRandom().nextInt(5) - 2;
            int dz = rat.getRandom().nextInt(5) - 2;
            // Offsets run from -2 to 2; skipping the inner 3×3 leaves the 16 cells of the ring two
            // blocks out, so (1, -1) is skipped and (2, 0) is kept.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue; // not right next to the owner
            }
            // Scans from 2 above down to 3 below and takes the highest spot with two air blocks
            // over a sturdy top face.
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos spot = near.offset(dx, dy, dz);
                if (level.getBlockState(spot).isAir()
                        && level.getBlockState(spot.above()).isAir()
                        && level.getBlockState(spot.below()).isFaceSturdy(level, spot.below(), Direction.UP)) {
                    return spot;
                }
            }
        }
        // No spot found: the owner's own position.
        return near;
    }

    /** Puffs of the ground the rat is standing on - looks like digging. */
    private void dirt(ServerLevel level, int count) {
        BlockState below = level.getBlockState(rat.blockPosition().below());
        // Nothing solid below, e.g. over a gap, so dirt particles are used instead.
        if (below.isAir()) {
            below = Blocks.DIRT.defaultBlockState();
        }
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, below),
                rat.getX(), rat.getY() + 0.1, rat.getZ(), count, 0.25, 0.05, 0.25, 0.1);
    }

    private void deliverAndReport(ServerLevel level) {
        if (delivered) {
            return;
        }
        delivered = true;
        Map<Item, Integer> counts = RatChat.newTally();
        int moved = unload(level, counts);
        if (moved > 0) {
            RatChat.say(rat, RatChat.Event.COURIER_DELIVERED, moved, RatChat.summary(counts));
        }
        BagContainer bags = rat.bagStorage();
        // Still at or above FULLNESS after unloading means the containers lacked room; homeFull
        // shapes this trip and waitingForRoom blocks later ones.
        if (bags != null && bags.usedSlots() >= bags.getContainerSize() * FULLNESS) {
            homeFull = true;   // the bed containers had no room: wait before the next trip
            waitingForRoom = true;
            // Cleared so the new wait can warn once.
            warnedBagsFull = false;
            RatChat.say(rat, RatChat.Event.COURIER_FULL);
        }
    }

    /** Ends the wait for room, so trips can start again. */
    void resume() {
        waitingForRoom = false;
        warnedBagsFull = false;
    }

    /**
     * Player-initiated drop-off: unloads the bag into the containers around
     * the bed right away and reports the result.
     */
    void dropOffAtBed(ServerLevel level) {
        // The wait ends first, even if the bag is empty or nothing moves.
        resume();
        BagContainer bags = rat.bagStorage();
        if (bags == null || bags.usedSlots() == 0) {
            return;
        }
        Map<Item, Integer> counts = RatChat.newTally();
        int moved = unload(level, counts);
        if (moved > 0) {
            RatChat.say(rat, RatChat.Event.COURIER_DELIVERED, moved, RatChat.summary(counts));
        } else if (bags.usedSlots() > 0) {
            RatChat.info(rat, Component.translatable("ixdebex.message.bed_chests_full"));
        }
    }

    /**
     * Moves the items the courier charm allows from the rat's bag into the
     * containers around the bed. Returns the number of items moved.
     */
    int deliver(ServerLevel level) {
        // The per-item tally is thrown away; only the total is returned.
        return unload(level, RatChat.newTally());
    }

    /** The actual unload; {@code counts} gets per-item totals. */
    private int unload(ServerLevel level, Map<Item, Integer> counts) {
        BlockPos bed = bed(level);
        BagContainer bags = rat.bagStorage();
        if (bed == null || bags == null) {
            return 0;
        }
        // Loads the bed's chunk so the containers' block entities can be read.
        level.getChunk(bed.getX() >> 4, bed.getZ() >> 4);
        ItemStack courier = rat.getCharm(Charm.COURIER);
        int movedTotal = 0;
        // The 3×3×3 cube around the bed, bed position skipped, and any block entity that is a
        // Container.
        for (BlockPos pos : BlockPos.betweenClosed(bed.offset(-1, -1, -1), bed.offset(1, 1, 1))) {
            if (!(level.getBlockEntity(pos) instanceof Container target) || pos.equals(bed)) {
                continue;
            }
            int movedToTarget = 0;
            for (int i = 0; i < bags.getContainerSize(); i++) {
                ItemStack stack = bags.getItem(i);
                if (stack.isEmpty() || !CharmItem.allows(courier, stack)) {
                    continue;
                }
                int before = stack.getCount();
                Item item = stack.getItem();
                // insertInto works on a copy and returns the leftover, which replaces the bag slot
                // below, possibly as an empty stack.
                stack = insertInto(target, stack);
                int n = before - stack.getCount();
                if (n > 0) {
                    counts.merge(item, n, Integer::sum);
                    movedToTarget += n;
                }
                bags.getItems().set(i, stack);
            }
            // Only containers that received something are marked changed, get a lid animation and
            // count toward the total.
            if (movedToTarget > 0) {
                target.setChanged();
                // Kept in openContainers, so it needs an immutable copy of the loop's reused
                // position.
                openLid(level, pos.immutable());
                movedTotal += movedToTarget;
            }
        }
        // Marked and synced even when nothing moved.
        bags.setChanged();
        rat.syncBag();
        return movedTotal;
    }

    /** Pops a chest's or barrel's lid briefly. */
    private void openLid(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock) {
            // Block event 1 carries the chest's open count: 1 here shows the lid open, 0 in
            // tickContainers closes it.
            level.blockEvent(pos, state.getBlock(), 1, 1);
            level.playSound(null, pos, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5F, 1.0F);
        } else if (state.hasProperty(BarrelBlock.OPEN)) {
            // Barrels show their lid through the OPEN block-state property instead.
            level.setBlockAndUpdate(pos, state.setValue(BarrelBlock.OPEN, true));
            level.playSound(null, pos, SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.5F, 1.0F);
        } else {
            // Containers with no lid are not tracked for closing.
            return;
        }
        openContainers.add(pos);
        closeContainersIn = LID_OPEN_TICKS;
    }

    /** Closes the lids opened by openLid once their timer runs out. */
    void tickContainers(ServerLevel level) {
        // 0 means idle; otherwise count down and close on reaching 0, so 25 closes on the 25th
        // call.
        if (closeContainersIn <= 0 || --closeContainersIn > 0) {
            return;
        }
        for (BlockPos pos : openContainers) {
            // The state is read again, and a block that changed since it was opened gets no close.
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof ChestBlock) {
                level.blockEvent(pos, state.getBlock(), 1, 0);
                level.playSound(null, pos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, 1.0F);
            } else if (state.hasProperty(BarrelBlock.OPEN)) {
                level.setBlockAndUpdate(pos, state.setValue(BarrelBlock.OPEN, false));
                level.playSound(null, pos, SoundEvents.BARREL_CLOSE, SoundSource.BLOCKS, 0.5F, 1.0F);
            }
        }
        openContainers.clear();
    }

    /** Stacks first (exact matches), then empty slots. */
    private static ItemStack insertInto(Container target, ItemStack stack) {
        // Works on a copy; the caller writes the leftover back into the bag.
        ItemStack remaining = stack.copy();
        for (int pass = 0; pass < 2 && !remaining.isEmpty(); pass++) {
            for (int i = 0; i < target.getContainerSize() && !remaining.isEmpty(); i++) {
                if (!target.canPlaceItem(i, remaining)) {
                    continue;
                }
                ItemStack slot = target.getItem(i);
                // The lower of the container's cap and the item's own; ender pearls, for example,
                // stop at 16.
                int limit = Math.min(target.getMaxStackSize(remaining), remaining.getMaxStackSize());
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remaining)) {
                    // A slot holding 60 with a limit of 64 and 10 remaining takes 4, leaving 6 for
                    // later slots.
                    int move = Math.min(remaining.getCount(), limit - slot.getCount());
                    if (move > 0) {
                        slot.grow(move);
                        remaining.shrink(move);
                    }
                } else if (pass == 1 && slot.isEmpty()) {
                    int move = Math.min(remaining.getCount(), limit);
                    // split takes move items off remaining and places them in the empty slot.
                    target.setItem(i, remaining.split(move));
                }
            }
        }
        return remaining;
    }

    final class WalkHomeGoal extends Goal {

        /**
         * Countdown to the next path request; start zeroes it so the first tick paths at once,
         * then every 10 ticks.
         */
        private int repath;

        WalkHomeGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Runs only while WALKING; Goal's default continue check reuses canUse, so the goal
            // stops when the phase changes.
            return phase == Phase.WALKING;
        }

        @Override
        public void start() {
            repath = 0;
        }

        @Override
        public void tick() {
            if (--repath > 0 || !(rat.level() instanceof ServerLevel level)) {
                return;
            }
            repath = 10;
            BlockPos bed = bed(level);
            if (bed != null) {
                // Paths to the top center of the bed block at speed 1.4.
                rat.getNavigation().moveTo(bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5, 1.4);
            }
        }
    }
}
