// Stand-in for Minecraft's FollowOwnerGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.jspecify.annotations.Nullable;

/** Walks to the owner when farther than startDistance, stops within stopDistance, jumps to it from 12 blocks. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal mob;
    private final double speed;
    private final float startDistance, stopDistance;
    private @Nullable LivingEntity owner;
    private int repath;

    public FollowOwnerGoal(TamableAnimal mob, double speed, float startDistance, float stopDistance) {
        this.mob = mob;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = mob.getOwner();
        if (owner == null || owner.isSpectator() || owner.level() != mob.level() || mob.isOrderedToSit()
                || mob.distanceToSqr(owner) < startDistance * startDistance) return false;
        this.owner = owner;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && owner.level() == mob.level() && !mob.isOrderedToSit()
                && mob.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    @Override
    public void start() { repath = 0; }

    @Override
    public void stop() {
        owner = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(owner, 10.0F, 30.0F);
        if (--repath > 0) return;
        repath = 10;
        // Beyond 12 blocks (144 squared) the mob is put on the owner's exact position, where the
        // game's goal looks for a free spot near the owner.
        if (mob.distanceToSqr(owner) < 144.0D) mob.getNavigation().moveTo(owner, speed);
        else mob.snapTo(owner.getX(), owner.getY(), owner.getZ(), mob.getYRot(), mob.getXRot());
    }
}
