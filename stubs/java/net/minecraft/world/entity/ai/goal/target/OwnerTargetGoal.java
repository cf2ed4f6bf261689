// Stand-in for Minecraft's owner target goals: the part OwnerHurtByTargetGoal and OwnerHurtTargetGoal share.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.jspecify.annotations.Nullable;

/** Targets an entity picked from the owner's last fight, if the animal wants to attack it. */
abstract class OwnerTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private @Nullable LivingEntity found;
    private int timestamp = -1;

    OwnerTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
        this.tameAnimal = tameAnimal;
    }

    abstract @Nullable LivingEntity pick(LivingEntity owner);

    abstract int timestamp(LivingEntity owner);

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit() || owner == null) return false;
        found = pick(owner);
        return timestamp(owner) != timestamp && canAttack(found) && tameAnimal.wantsToAttack(found, owner);
    }

    @Override
    public void start() {
        mob.setTarget(found);
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) timestamp = timestamp(owner);
    }
}
