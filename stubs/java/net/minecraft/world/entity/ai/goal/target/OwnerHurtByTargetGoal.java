// Stand-in for Minecraft's OwnerHurtByTargetGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Targets whatever last hurt the owner, if the animal wants to attack it. */
public class OwnerHurtByTargetGoal extends OwnerTargetGoal {
    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
    }

    @Override
    LivingEntity pick(LivingEntity owner) { return owner.getLastHurtByMob(); }

    @Override
    int timestamp(LivingEntity owner) { return owner.getLastHurtByMobTimestamp(); }
}
