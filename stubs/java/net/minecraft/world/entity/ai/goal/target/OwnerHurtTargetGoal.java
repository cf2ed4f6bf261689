// Stand-in for Minecraft's OwnerHurtTargetGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.jspecify.annotations.Nullable;

/** Targets whatever the owner last hurt, if the animal wants to attack it. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private @Nullable LivingEntity found;
    private int timestamp = -1;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit() || owner == null) return false;
        found = owner.getLastHurtMob();
        return owner.getLastHurtMobTimestamp() != timestamp && canAttack(found) && tameAnimal.wantsToAttack(found, owner);
    }

    @Override
    public void start() {
        mob.setTarget(found);
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) timestamp = owner.getLastHurtMobTimestamp();
    }
}
