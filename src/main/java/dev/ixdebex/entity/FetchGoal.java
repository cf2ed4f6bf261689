package dev.ixdebex.entity;

import dev.ixdebex.Charm;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.item.CharmItem;
import dev.ixdebex.storage.BagContainer;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

import org.jspecify.annotations.Nullable;

/**
 * Passive scavenging: with the fetch charm the rat collects loose items near its owner, within a
 * range set by the saddlebag tier, taking only what the charm's filter allows and what fits in the
 * bags. Items matching an active void charm are destroyed instead, and rare finds are announced.
 * <p>
 * Items the owner threw are never taken.
 */
public class FetchGoal extends Goal {
    private static final double OWNER_RANGE = 16;
    private static final double REACH = 1.5;
    private static final Set<Item> RARE = Set.of(Items.DIAMOND, Items.EMERALD, Items.NETHERITE_INGOT,
            Items.NETHERITE_SCRAP, Items.ANCIENT_DEBRIS);

    private final RatEntity rat;
    @Nullable
    private ItemEntity target;
    private int searchCooldown;
    private int repathCooldown;

    public FetchGoal(RatEntity rat) {
        this.rat = rat;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean canFetch() {
        return rat.isTame() && !rat.isOrderedToSit() && !rat.isKnockedOut() && !rat.isCourierAway()
                && !rat.isLeading() && rat.getOwner() != null && rat.hasActiveCharm(Charm.FETCH);
    }

    private double range() {
        SaddlebagTier tier = rat.getBagTier();
        return tier != null ? tier.fetchRange : SaddlebagTier.LEATHER.fetchRange;
    }

    @Override
    public boolean canUse() {
        // The scan runs at most every 10 calls. The cooldown is decremented on every call, even
        // when fetching isn't allowed.
        if (--searchCooldown > 0 || !canFetch()) return false;
        searchCooldown = 10;
        target = findItem();
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // A 2-block margin past the search range stops the rat dropping a target that drifts
        // slightly away.
        return target != null && target.isAlive() && canFetch() && rat.distanceTo(target) < range() + 2;
    }

    private boolean voids(ItemStack stack) {
        ItemStack voidCharm = rat.getCharm(Charm.VOID);
        // An empty void filter never voids anything, whatever CharmItem.allows would say of it.
        return rat.hasActiveCharm(Charm.VOID) && !CharmItem.filter(voidCharm).isEmpty()
                && CharmItem.allows(voidCharm, stack);
    }

    @Nullable
    private ItemEntity findItem() {
        BagContainer storage = rat.bagStorage();
        LivingEntity owner = rat.getOwner();
        if (storage == null || owner == null) return null;
        ItemStack charm = rat.getCharm(Charm.FETCH);
        double range = range();
        ItemEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ItemEntity item : rat.level().getEntitiesOfClass(ItemEntity.class,
                rat.getBoundingBox().inflate(range, 3, range))) {
            // Skips items still in pickup delay, items the owner threw, and items more than 16
            // blocks from the owner.
            if (!item.isAlive() || item.hasPickUpDelay() || item.getOwner() == owner
                    || item.distanceTo(owner) > OWNER_RANGE) continue;
            ItemStack stack = item.getItem();
            // The void is always swallowed; the fetch filter only decides when the void hasn't.
            if (!voids(stack)) {
                if (!CharmItem.allows(charm, stack) || !storage.canFit(stack)) continue;
            }
            // Squared distance is enough here, since only the ordering matters.
            double distance = rat.distanceToSqr(item);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }

    @Override
    public void start() {
        repathCooldown = 0;
    }

    @Override
    public void stop() {
        target = null;
        rat.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        rat.getLookControl().setLookAt(target, 30, 30);
        // Reach uses true distance, so the rat must be within 1.5 blocks.
        if (rat.distanceTo(target) <= REACH) {
            pickUp(target);
            target = null;
            return;
        }
        // start() resets this to 0, so the first tick paths at once and later ticks repath every
        // 10. An item the rat finds no path to is let go.
        if (--repathCooldown <= 0) {
            repathCooldown = 10;
            if (!rat.getNavigation().moveTo(target, 1.3)) target = null;
        }
    }

    private void pickUp(ItemEntity item) {
        ItemStack stack = item.getItem();
        if (voids(stack)) {
            // The void eats it, leaving only particles where it vanished.
            if (rat.level() instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.PORTAL, item.getX(), item.getY() + 0.2, item.getZ(),
                        12, 0.2, 0.2, 0.2, 0.3);
            }
            rat.playSound(SoundEvents.ENDERMAN_TELEPORT, 0.3F, 1.8F);
            item.discard();
            return;
        }
        BagContainer storage = rat.bagStorage();
        if (storage == null) return;
        int before = stack.getCount();
        // Copied before inserting, so the rarity check and the announced name use the stack as it
        // was found.
        ItemStack kept = stack.copy();
        ItemStack rest = storage.insert(stack);
        int taken = before - rest.getCount();
        // Nothing fitted: the item stays on the ground and nothing is announced.
        if (taken == 0) return;
        rat.take(item, taken);
        // A partial pickup leaves the remainder lying as the same entity.
        if (rest.isEmpty()) item.discard();
        else item.setItem(rest);
        rat.playSound(SoundEvents.ITEM_PICKUP, 0.3F, 1.6F);
        rat.syncBag();
        // Rare means listed in RARE or of any rarity above common.
        if (RARE.contains(kept.getItem()) || kept.getRarity() != Rarity.COMMON) {
            RatChat.say(rat, RatChat.Event.FETCH_RARE, kept.getHoverName());
        }
    }
}
