// Stand-in for Minecraft's OwnerHurtTargetGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Targets whatever the owner last hurt, if the animal wants to attack it. */
public class OwnerHurtTargetGoal extends OwnerTargetGoal {
    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
    }

    @Override
    LivingEntity pick(LivingEntity owner) { return owner.getLastHurtMob(); }

    @Override
    int timestamp(LivingEntity owner) { return owner.getLastHurtMobTimestamp(); }
}
