package dev.ixdebex.entity;

import dev.ixdebex.Charm;
import dev.ixdebex.ModComponents;
import dev.ixdebex.ModEntities;
import dev.ixdebex.ModItems;
import dev.ixdebex.RatTrust;
import dev.ixdebex.RatUpgrade;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.item.SaddlebagItem;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.storage.BagContainer;
import dev.ixdebex.storage.Compacting;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A tameable rat. Tamed with food; once tamed it sits and follows, and a worn saddlebag with
 * charms and upgrades gives it extra duties (courier trips, scavenging, guarding, compacting,
 * camping). Lethal damage knocks a tamed rat out instead of killing it.
 */
public class RatEntity extends TamableAnimal {

    /**
     * Synced values are enum ordinals stored as ints, so reordering RatCoat or RatAction changes
     * what every client shows.
     */
    private static final EntityDataAccessor<Integer> DATA_COAT =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.INT);
    /**
     * Holds the SaddlebagTier ordinal, or -1 when no saddlebag is worn; getBagTier maps -1 to
     * null.
     */
    private static final EntityDataAccessor<Integer> DATA_BAG_TIER =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_BAG_USED =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_KNOCKED_OUT =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.INT);
    /**
     * Bitmask with bit n set when the charm of ordinal n is active. An int shift only uses the low
     * five bits, so charms past ordinal 31 would share bits with earlier ones.
     */
    private static final EntityDataAccessor<Integer> DATA_CHARMS =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_HAS_HOME =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_EXCITED =
            SynchedEntityData.defineId(RatEntity.class, EntityDataSerializers.BOOLEAN);

    /** 1-in-N chance per feed attempt to tame. */
    private static final int TAME_CHANCE = 3;
    /** Health restored by feeding a rat. */
    private static final float FOOD_HEAL = 4.0F;
    /** How long a rat is knocked out for. */
    public static final int KNOCKED_OUT_TICKS = 20 * 30;
    /** Minimum health a rat wakes with. */
    private static final float RECOVERED_HEALTH = 8.0F;

    /**
     * The stack itself is never synced; clients only see its tier, used slots and charm mask
     * through syncBag.
     */
    private ItemStack bag = ItemStack.EMPTY;
    /**
     * Counts down from KNOCKED_OUT_TICKS (600 ticks, 30 seconds) while knocked out and is 0
     * otherwise; it is saved, and a positive value on load restores the knockout.
     */
    private int knockedOutTicks;
    /** Where {@link #goHome()} sends the rat; only whether one is set is synced. */
    private @Nullable GlobalPos home;
    /** How much the rat chats; see {@link Chattiness}. */
    private Chattiness chattiness = Chattiness.CHATTY;
    /** Ticks until the current {@link #getAction action} ends (0 means indefinite). */
    private int actionTicks;
    /**
     * Package-visible so the goals built on them and followOwnerToLevel can reach them.
     */
    final RatTrips trips = new RatTrips(this);
    final RatScavenger scavenger = new RatScavenger(this);
    final RatCamp camp = new RatCamp(this);
    private final RatLantern lantern = new RatLantern(this);
    private int mealCooldown;

    public RatEntity(EntityType<? extends RatEntity> type, Level level) {
        super(type, level);
        // These goals belong to the helper fields, which aren't set yet when registerGoals runs.
        this.goalSelector.addGoal(2, this.trips.new WalkHomeGoal());
        this.goalSelector.addGoal(2, this.scavenger.new LeadGoal());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 with MOVE, LOOK and JUMP flags, so while it runs no lower-priority goal using
        // those flags can move or turn the rat.
        this.goalSelector.addGoal(0, new StayStillGoal());
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(1, new TamableAnimalPanicGoal(this, 1.5D, DamageTypeTags.PANIC_CAUSES));
        this.goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        // Both checks are gated, so turning guard off or sitting the rat ends a fight already
        // under way, not just new ones.
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.4D, true) {
            @Override
            public boolean canUse() {
                return isGuarding() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return isGuarding() && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(4, new FetchGoal(this));
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.3D, 6.0F, 2.0F));
        this.goalSelector.addGoal(6, new TemptGoal(this, 1.1D, this::isFood, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Without guard duty the rat never picks a target of its own, so the melee goal above has
        // nothing to attack.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return isGuarding() && super.canUse();
            }
        });
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this) {
            @Override
            public boolean canUse() {
                return isGuarding() && super.canUse();
            }
        });
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_COAT, RatCoat.BROWN.ordinal());
        // -1 is the no-bag sentinel, matching what syncBag writes for a non-saddlebag stack.
        builder.define(DATA_BAG_TIER, -1);
        builder.define(DATA_BAG_USED, 0);
        builder.define(DATA_KNOCKED_OUT, false);
        builder.define(DATA_ACTION, RatAction.NONE.ordinal());
        builder.define(DATA_CHARMS, 0);
        builder.define(DATA_HAS_HOME, false);
        builder.define(DATA_EXCITED, false);
    }

    public RatCoat getCoat() {
        return RatCoat.byId(this.entityData.get(DATA_COAT));
    }

    public void setCoat(RatCoat coat) {
        this.entityData.set(DATA_COAT, coat.ordinal());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // Every spawned rat gets a random coat.
        this.setCoat(RatCoat.random(this.getRandom()));
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    public ItemStack getBag() {
        return this.bag;
    }

    public void setBag(ItemStack bag) {
        this.bag = bag;
        this.syncBag();
    }

    /** Mirrors the carried bag (or its absence) into the synced fields. */
    public void syncBag() {
        this.entityData.set(DATA_BAG_TIER,
                this.bag.getItem() instanceof SaddlebagItem saddlebag ? saddlebag.tier().ordinal() : -1);
        BagContainer storage = this.bagStorage();
        this.entityData.set(DATA_BAG_USED, storage == null ? 0 : storage.usedSlots());
        int mask = 0;
        // Example: with the charms of ordinals 0 and 2 active the mask is 0b101 = 5.
        for (Charm charm : Charm.values()) if (this.hasActiveCharm(charm)) mask |= 1 << charm.ordinal();
        this.entityData.set(DATA_CHARMS, mask);
    }

    /** Whether {@code charm} is active according to the synced charm mask (safe client-side). */
    public boolean showsCharm(Charm charm) {
        return (this.entityData.get(DATA_CHARMS) & (1 << charm.ordinal())) != 0;
    }

    /** Whether a home is set (synced from entity data, so safe to read client-side). */
    public boolean hasHome() {
        return this.entityData.get(DATA_HAS_HOME);
    }

    public @Nullable SaddlebagTier getBagTier() {
        int tier = this.entityData.get(DATA_BAG_TIER);
        return tier < 0 ? null : SaddlebagTier.byId(tier);
    }

    public int getBagUsed() {
        return this.entityData.get(DATA_BAG_USED);
    }

    /**
     * The rat's bag inventory, for server-side logic. If a player has this rat's menu open,
     * that menu's storage is returned so both see the same contents; otherwise a container
     * backed by the saddlebag item. Null without a bag or off the server.
     */
    public @Nullable BagContainer bagStorage() {
        // Null both client-side and without a bag, so every caller must handle null.
        if (this.bag.isEmpty() || !(this.level() instanceof ServerLevel level)) return null;
        // An open menu holds its own live copy; returning it keeps edits made here from being
        // overwritten when the menu saves. This scan is linear in player count and runs on every
        // sync.
        for (ServerPlayer player : level.players()) {
            if (player.containerMenu instanceof RatMenu menu && menu.rat() == this) {
                return menu.storage();
            }
        }
        // A non-empty bag is taken to be a SaddlebagItem here, so setBag should only ever receive
        // a saddlebag or an empty stack.
        SaddlebagTier tier = ((SaddlebagItem) this.bag.getItem()).tier();
        ItemStack host = this.bag;
        return new BagContainer(tier.size(), host, ModComponents.BAG_CONTENTS,
                () -> SaddlebagItem.hasUpgrade(host, RatUpgrade.STACK));
    }

    public boolean hasUpgrade(RatUpgrade upgrade) {
        return !this.bag.isEmpty() && SaddlebagItem.hasUpgrade(this.bag, upgrade);
    }

    /** Whether the charm is installed AND enabled in its charm slot. */
    public boolean hasActiveCharm(Charm charm) {
        return !this.bag.isEmpty() && SaddlebagItem.isActive(this.bag, charm);
    }

    /** The charm item in the given charm slot, or empty. */
    public ItemStack getCharm(Charm charm) {
        return this.bag.isEmpty() ? ItemStack.EMPTY : SaddlebagItem.charm(this.bag, charm);
    }

    /** Whether the player may use this rat: the owner always, plus anyone the owner trusts. */
    public boolean canAccess(Player player) {
        if (this.isOwnedBy(player)) return true;
        // The trust lookup needs the server, so on the client only the owner passes.
        return this.isTame() && this.getOwnerReference() != null
                && this.level() instanceof ServerLevel server
                && RatTrust.trusts(server.getServer(),
                        this.getOwnerReference().getUUID(), player.getUUID());
    }

    public Chattiness getChattiness() {
        return this.chattiness;
    }

    public void setChattiness(Chattiness chattiness) {
        this.chattiness = chattiness;
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        // A null name or the same name again is not a rename.
        boolean renamed = name != null && !name.equals(this.getCustomName());
        super.setCustomName(name);
        // tickCount is 0 while loading or spawning, so names restored from a save don't make the
        // rat speak.
        if (renamed && this.isTame() && this.tickCount > 0 && this.level() instanceof ServerLevel) {
            RatChat.say(this, RatChat.Event.NAMED);
        }
    }

    public RatAction getAction() {
        return RatAction.byId(this.entityData.get(DATA_ACTION));
    }

    /** Plays {@code action}; a positive {@code ticks} lets the server end it on its own. */
    public void setAction(RatAction action, int ticks) {
        this.entityData.set(DATA_ACTION, action.ordinal());
        // Zero or negative ticks leave the action running until something else changes it.
        this.actionTicks = ticks;
    }

    public boolean isExcited() {
        return this.entityData.get(DATA_EXCITED);
    }

    void setExcited(boolean excited) {
        this.entityData.set(DATA_EXCITED, excited);
    }

    public boolean isKnockedOut() {
        return this.entityData.get(DATA_KNOCKED_OUT);
    }

    /** Falls unconscious instead of dying; wakes after {@link #KNOCKED_OUT_TICKS}. */
    private void knockOut(ServerLevel level) {
        // Health is set to 1 rather than applying the damage, so the rat stays alive through the
        // knockout.
        this.setHealth(1.0F);
        this.knockedOutTicks = KNOCKED_OUT_TICKS;
        // The synced flag drives StayStillGoal, getAmbientSound and isGuarding, and blocks the
        // sit, call and menu interactions.
        this.entityData.set(DATA_KNOCKED_OUT, true);
        this.navigation.stop();
        this.setTarget(null);
        // Leading and camping are dropped so the rat isn't left mid-task when it wakes.
        this.scavenger.stopLeading(false);
        this.camp.cancel(level);
        this.playSound(SoundEvents.RABBIT_HURT, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.CRIT, this.getX(),
                this.getY() + 0.5D, this.getZ(), 10, 0.3D, 0.3D, 0.3D, 0.1D);
        RatChat.say(this, RatChat.Event.KNOCKED_OUT);
    }

    private void recover() {
        this.entityData.set(DATA_KNOCKED_OUT, false);
        this.knockedOutTicks = 0;
        // Wake with at least RECOVERED_HEALTH, keeping more if eating restored more.
        this.setHealth(Math.max(this.getHealth(), RECOVERED_HEALTH));
        RatChat.say(this, RatChat.Event.WOKE_UP);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage that bypasses invulnerability skips the knockout and applies normally.
        boolean bypass = source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        // A knocked-out or hidden rat takes no other damage.
        if ((this.isKnockedOut() || this.trips.isHidden()) && !bypass) return false;
        // Only tame rats are spared; a wild rat dies normally. Returning true still counts the hit
        // as landed.
        if (this.isTame() && !bypass && amount >= this.getHealth()) {
            this.knockOut(level);
            return true;
        }
        return super.hurtServer(level, source, amount);
    }

    /** Tries to eat a food item from a carried bag to heal; returns whether it did. */
    private boolean eatFromBags() {
        // Needs the FEEDING upgrade and the server, because bagStorage is null client-side.
        if (!this.hasUpgrade(RatUpgrade.FEEDING) || !(this.level() instanceof ServerLevel level)) return false;
        BagContainer storage = this.bagStorage();
        // An empty result from take means the bag held no food.
        if (storage == null || storage.take(this::isFood, 1).isEmpty()) return false;
        // 60 ticks (3 seconds) must pass before the next meal.
        this.mealCooldown = 60;
        this.heal(FOOD_HEAL);
        this.playSound(SoundEvents.GENERIC_EAT.value(), 0.6F, 1.6F);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(),
                this.getY() + 0.5D, this.getZ(), 4, 0.2D, 0.2D, 0.2D, 0.0D);
        // take changed the contents, so the synced used-slot count is refreshed.
        this.syncBag();
        return true;
    }

    /** Clears the lantern when the rat is removed for good, but not when it merely unloads. */
    @Override
    public void remove(RemovalReason reason) {
        // Unloading keeps the lantern so it is still there when the chunk or player comes back.
        if (reason != RemovalReason.UNLOADED_TO_CHUNK && reason != RemovalReason.UNLOADED_WITH_PLAYER
                && this.level() instanceof ServerLevel level) {
            this.lantern.clear(level);
        }
        super.remove(reason);
    }

    @Override
    public void die(DamageSource source) {
        if (this.level() instanceof ServerLevel level) {
            this.camp.cancel(level);
            // Drop the carried bag.
            if (!this.bag.isEmpty()) {
                this.spawnAtLocation(level, this.bag);
                // Cleared so the dropped bag is not also kept or saved with the rat.
                this.bag = ItemStack.EMPTY;
            }
        }
        super.die(source);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Server-authoritative action timer; 0 means the action runs until stopped elsewhere.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.entityData.set(DATA_ACTION, RatAction.NONE.ordinal());
        }
        // Containers and the lantern tick even while the rat is knocked out.
        this.trips.tickContainers(level);
        this.lantern.tick(level);
        // Decremented before the knockout branch so meals keep coming while unconscious.
        if (this.mealCooldown > 0) this.mealCooldown--;
        if (this.isKnockedOut()) {
            // Eating from the bag shortens the knockout.
            if (this.mealCooldown == 0 && this.eatFromBags()) this.knockedOutTicks -= 200;
            if (--this.knockedOutTicks <= 0) {
                this.recover();
            } else if (this.tickCount % 20 == 0) {
                // Angry puffs while it waits it out.
                level.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                        this.getX(), this.getY() + 0.7D, this.getZ(), 1, 0.1D, 0.1D, 0.1D, 0.0D);
            }
            // Nothing below runs while knocked out: no trips, camp, scavenging or charm duties.
            return;
        }
        // Periodically resync the bag in case it changed outside our own setBag calls.
        if (this.tickCount % 20 == 0) this.syncBag();

        // A running trip or camp takes over the rest of the tick.
        if (this.trips.tick(level)) return;
        if (this.camp.tick(level)) return;

        this.scavenger.tick(level);

        // The three charm checks use phases 0, 10 and 20 of a 40-tick cycle, so they never fall on
        // the same tick.
        if (this.isTame() && !this.bag.isEmpty()) {
            // FEEDING: nibble carried food when well below full health.
            if (this.mealCooldown == 0 && this.getHealth() <= this.getMaxHealth() - FOOD_HEAL) {
                this.eatFromBags();
            }
            // COURIER: every two seconds, try to start a trip.
            if (this.tickCount % 40 == 0 && this.hasActiveCharm(Charm.COURIER)) {
                this.trips.tryStart(level);
            }
            // SCAVENGER: every two seconds, sniff for loot while free to move.
            if (this.tickCount % 40 == 10 && this.hasActiveCharm(Charm.SCAVENGER)
                    && !this.isOrderedToSit() && !this.scavenger.isLeading()) {
                this.scavenger.sniff(level);
            }
            // COMPACTING: every two seconds, compact the bag's contents.
            if (this.tickCount % 40 == 20 && this.hasActiveCharm(Charm.COMPACTING)) {
                BagContainer storage = this.bagStorage();
                if (storage != null) {
                    Compacting.compact(level, storage);
                }
            }
        }
    }

    /** Whether the rat is currently on a courier errand. */
    public boolean isCourierAway() { return this.trips.isBusy(); }

    /** Starts a courier trip; returns whether it started. */
    public boolean startCourier(ServerLevel level) { return this.trips.start(level); }

    /** Resumes the courier trip. */
    public void resumeCourier() { this.trips.resume(); }

    /** Delivers the trip's cargo home; returns the count delivered. */
    public int deliverHome(ServerLevel level) { return this.trips.deliver(level); }

    /** Whether the rat is leading its owner to something it found. */
    public boolean isLeading() { return this.scavenger.isLeading(); }

    public void toggleLead(ServerPlayer player) { this.scavenger.toggleLead(player); }

    /** Where the rat is leading to, or null. */
    public @Nullable BlockPos getLeadTarget() { return this.scavenger.target(); }

    /** Starts a camp for the player; returns whether it started. */
    public boolean makeCamp(ServerPlayer player) { return this.camp.start(player); }

    /** Whether a camp could be started right now. */
    public boolean canMakeCamp() { return this.camp.canStart(null); }

    /** The current camp position, or null. */
    public @Nullable BlockPos getCampPos() { return this.camp.pos(); }

    /** Loot within {@code range} of {@code center} for the given player, or null. */
    public static @Nullable BlockPos findLoot(ServerLevel level, BlockPos center, int range,
            @Nullable Player player) {
        return RatScavenger.findLoot(level, center, range, player);
    }

    /** Whether the guard charm should make the rat fight for its owner right now. */
    boolean isGuarding() {
        // Sitting, knocked-out and away rats never fight, even with the GUARD charm active.
        return this.isTame() && !this.isKnockedOut() && !this.isOrderedToSit()
                && !this.isCourierAway() && this.hasActiveCharm(Charm.GUARD);
    }

    /** Targeting predicate for guard duty. Skips creepers, ghasts, armor stands, other rats,
     *  the owner's pets, tamed horses and players the owner may not harm. */
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        if (target instanceof Creeper || target instanceof Ghast) return false;
        if (target instanceof ArmorStand) return false;
        if (target instanceof RatEntity) return false;
        // Compares by reference, so only pets whose owner is this same entity are spared.
        if (target instanceof TamableAnimal pet && pet.isTame()
                && pet.getOwner() == owner) {
            return false;
        }
        if (target instanceof AbstractHorse horse
                && horse.isTamed()) {
            return false;
        }
        // Respects the owner's own rules for harming players, so a rat can't attack a player its
        // owner couldn't.
        if (target instanceof Player tp && owner instanceof Player op && !op.canHarmPlayer(tp)) {
            return false;
        }
        return true;
    }

    /** Every rat in the level owned by the player, as a fresh list. */
    public static List<RatEntity> ownedBy(ServerLevel level, Player player) {
        return new ArrayList<>(level.getEntities(ModEntities.RAT, rat -> rat.isOwnedBy(player)));
    }

    public @Nullable GlobalPos getHome() {
        return this.home;
    }

    public void setHome(@Nullable GlobalPos home) {
        this.home = home;
        // Only whether a home exists is synced; the position stays server-side.
        this.entityData.set(DATA_HAS_HOME, home != null);
    }

    /** Toggles sitting; stops leading and stops in place. Returns the new sit state. */
    public boolean toggleSit() {
        this.scavenger.stopLeading(false);
        this.setOrderedToSit(!this.isOrderedToSit());
        this.setInSittingPose(this.isOrderedToSit());
        // Clears any jump in progress so a rat told to sit doesn't hop up.
        this.jumping = false;
        this.navigation.stop();
        this.setTarget(null);
        return this.isOrderedToSit();
    }

    /** Comes to the player: teleports to them and stands (to follow). Returns whether it came. */
    public boolean callTo(ServerPlayer player) {
        // Knocked-out or away rats ignore the call.
        if (this.isKnockedOut() || this.isCourierAway()) return false;
        this.scavenger.stopLeading(false);
        this.setOrderedToSit(false);
        this.setInSittingPose(false);
        // Lands on the player's exact position, standing, so FollowOwnerGoal can take over.
        this.teleportTo(player.getX(), player.getY(), player.getZ());
        this.navigation.stop();
        return true;
    }

    /** Teleports home and sits there; only when a home is set in the rat's own level. */
    public boolean goHome() {
        if (this.home == null || this.isKnockedOut() || this.isCourierAway()
                || !(this.level() instanceof ServerLevel level)) return false;
        // A home in another dimension is never reached; the call returns false and nothing
        // changes.
        if (!this.home.dimension().equals(level.dimension())) return false;
        this.scavenger.stopLeading(false);
        BlockPos pos = this.home.pos();
        // Loads the home chunk before teleporting so the destination exists. Shifting by 4 turns
        // block into chunk coordinates: x = 37 gives chunk 2, x = -1 gives chunk -1.
        level.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        // The 0.5 offsets center the rat on the block.
        this.teleportTo(pos.getX() + 0.5D, pos.getY() + 0.35D, pos.getZ() + 0.5D);
        this.navigation.stop();
        this.setOrderedToSit(true);
        this.setInSittingPose(true);
        // Runs after arriving, so drop-off happens at home.
        this.trips.dropOffAtBed(level);
        return true;
    }

    /** Takes the player's rats in {@code origin} along to {@code destination} at the player's
     *  position. Sitting, knocked-out, away and camping rats stay behind; leads are released. */
    public static void followOwnerToLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
        // Only rats free to follow are taken: sitting, knocked-out, away or camping rats stay in
        // origin.
        List<RatEntity> rats = new ArrayList<>(origin.getEntities(ModEntities.RAT, rat ->
                rat.isOwnedBy(player) && !rat.isOrderedToSit() && !rat.isKnockedOut()
                        && !rat.isCourierAway() && rat.getCampPos() == null));
        for (RatEntity rat : rats) {
            rat.scavenger.stopLeading(false);
            // Teleport between levels can return a new entity, or null on failure, so the chat
            // uses moved and not rat. Velocity is reset to zero.
            RatEntity moved = (RatEntity) rat.teleport(new TeleportTransition(destination,
                    player.position(), Vec3.ZERO, rat.getYRot(), rat.getXRot(),
                    TeleportTransition.DO_NOTHING));
            if (moved != null) RatChat.say(moved, RatChat.Event.PORTAL);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Ordinals are saved, so reordering RatCoat or Chattiness changes what old saves load as.
        output.putInt("Coat", this.getCoat().ordinal());
        if (!this.bag.isEmpty()) {
            output.store("Saddlebag", ItemStack.CODEC, this.bag);
        }
        output.putInt("KnockedOut", this.knockedOutTicks);
        if (this.home != null) {
            output.store("Home", GlobalPos.CODEC, this.home);
        }
        output.putInt("Chattiness", this.chattiness.ordinal());
        this.camp.save(output);
        this.lantern.save(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Missing data reads as ordinal 0.
        this.setCoat(RatCoat.byId(input.getIntOr("Coat", 0)));
        // Goes through setBag so the synced tier, used slots and charm mask match the loaded bag.
        this.setBag(input.read("Saddlebag", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        this.knockedOutTicks = input.getIntOr("KnockedOut", 0);
        // The flag is not saved itself; it is rebuilt from the remaining ticks.
        this.entityData.set(DATA_KNOCKED_OUT, this.knockedOutTicks > 0);
        // Goes through setHome so the synced has-home flag matches.
        this.setHome(input.read("Home", GlobalPos.CODEC).orElse(null));
        this.lantern.load(input);
        this.chattiness = Chattiness.byId(input.getIntOr("Chattiness", 0));
        this.camp.load(input);
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(ModItems.CHEESE) || stack.is(Items.BREAD);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);

        if (!this.isTame()) {
            if (this.isFood(itemStack)) {
                if (this.level() instanceof ServerLevel) {
                    // The food is consumed whether or not taming succeeds.
                    this.usePlayerItem(player, hand, itemStack);

                    // With TAME_CHANCE 3 this succeeds one time in three, about three items on
                    // average.
                    if (this.random.nextInt(TAME_CHANCE) == 0) {
                        this.tame(player);
                        this.navigation.stop();
                        this.setTarget(null);
                        this.level().broadcastEntityEvent(this, (byte) 7); // hearts
                        RatChat.say(this, RatChat.Event.TAMED);
                    } else {
                        this.level().broadcastEntityEvent(this, (byte) 6); // smoke
                    }
                }
                // SUCCESS on both sides so the client plays the hand swing; only the server
                // changes state.
                return InteractionResult.SUCCESS;
            }
            return super.mobInteract(player, hand);
        }

        boolean owner = this.isOwnedBy(player);
        // The refusal message only shows on sneak-use, so plain clicks by strangers pass silently.
        if (!owner && !this.canAccess(player)) {
            if (player.isSecondaryUseActive() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendOverlayMessage(Component.translatable("ixdebex.message.not_yours")
                        .withStyle(ChatFormatting.GRAY));
            }
            return InteractionResult.PASS;
        }

        // Anyone with access may feed the rat.
        if (this.isFood(itemStack) && this.getHealth() < this.getMaxHealth()) {
            if (this.level() instanceof ServerLevel) {
                this.usePlayerItem(player, hand, itemStack);
                this.heal(FOOD_HEAL);
            }
            return InteractionResult.SUCCESS;
        }

        // Hay with the camp charm makes camp; trusted players may do this too.
        if (itemStack.is(Items.HAY_BLOCK) && this.hasActiveCharm(Charm.CAMP)) {
            if (player instanceof ServerPlayer serverPlayer) this.makeCamp(serverPlayer);
            return InteractionResult.SUCCESS;
        }

        // Only the owner puts on a saddlebag, and only when none is worn.
        if (owner && itemStack.getItem() instanceof SaddlebagItem) {
            // PASS leaves the worn bag in place and the held one unused.
            if (!this.bag.isEmpty()) return InteractionResult.PASS;
            if (this.level() instanceof ServerLevel) {
                // split(1) takes one bag out of the player's stack, shrinking it.
                this.setBag(itemStack.split(1));
                this.playSound(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }

        // Shears let the owner take the bag off, contents intact.
        if (owner && itemStack.is(Items.SHEARS) && !this.bag.isEmpty()) {
            if (this.level() instanceof ServerLevel && player instanceof ServerPlayer serverPlayer) {
                this.takeOffBag(serverPlayer);
            }
            return InteractionResult.SUCCESS;
        }

        // Shift+right-click with an empty hand opens the bag's inventory.
        if (itemStack.isEmpty() && player.isSecondaryUseActive()) {
            if (player instanceof ServerPlayer serverPlayer) {
                if (this.bag.isEmpty()) {
                    serverPlayer.sendOverlayMessage(Component.translatable("ixdebex.message.no_bag")
                            .withStyle(ChatFormatting.GRAY));
                } else if (!this.isKnockedOut() && !this.isCourierAway()) {
                    RatMenu.open(serverPlayer, this);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // Empty-handed right-click toggles sit/stand.
        if (itemStack.isEmpty()) {
            if (this.level() instanceof ServerLevel && !this.isKnockedOut() && !this.isCourierAway()) {
                this.toggleSit();
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    /** Moves the carried bag into the player's inventory, dropping it at their feet if full. */
    private void takeOffBag(ServerPlayer player) {
        ItemStack bagItem = this.bag;
        // The rat's bag is cleared before the player receives it, so the stack is never held by
        // both.
        this.setBag(ItemStack.EMPTY);
        if (!player.getInventory().add(bagItem)) {
            // A full inventory drops the bag at the player instead of losing it.
            player.drop(bagItem, false);
        }
        this.playSound(SoundEvents.SHEEP_SHEAR, 1.0F, 1.2F);
    }

    // Rats never breed.
    @Override
    public boolean canMate(Animal otherAnimal) {
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Silent while knocked out or asleep.
        if (this.isKnockedOut() || this.getAction() == RatAction.SLEEP) return null;
        return SoundEvents.RABBIT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RABBIT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RABBIT_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * 1.3F; // squeakier than the rabbit sounds it uses
    }

    /**
     * Keeps the rat in place while it is knocked out, holding still for a trip or camp, or
     * gesturing at something it found.
     */
    private final class StayStillGoal extends Goal {
        StayStillGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // Runs while knocked out, while a trip or camp holds the rat still, or while it
            // gestures at a find.
            return isKnockedOut() || trips.holdsStill() || camp.holdsStill() || scavenger.isGesturing();
        }

        @Override
        public void start() {
            // Drops any path already set, so the rat halts at once rather than finishing it.
            navigation.stop();
        }
    }
}
