// Stand-in for Minecraft's TamableAnimal: only what the mod and its jobs use.
package net.minecraft.world.entity;

import net.minecraft.core.UUIDUtil;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class TamableAnimal extends Animal {
    private @Nullable EntityReference<LivingEntity> owner;
    private boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }

    public void tame(Player player) {
        tame = true;
        owner = new EntityReference<>(player.getUUID());
    }

    public @Nullable EntityReference<LivingEntity> getOwnerReference() { return owner; }

    /** The owner if it is a player in this level. */
    public @Nullable LivingEntity getOwner() {
        // Only a player in this level is found; the game's TamableAnimal also resolves an owner
        // that is not a player.
        return owner == null ? null : level().getPlayerByUUID(owner.getUUID());
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return owner != null && owner.getUUID().equals(entity.getUUID());
    }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    public boolean isInSittingPose() { return inSittingPose; }

    public void setInSittingPose(boolean inSittingPose) { this.inSittingPose = inSittingPose; }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) output.store("Owner", UUIDUtil.CODEC, owner.getUUID());
        output.putInt("Sitting", orderedToSit ? 1 : 0);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        owner = input.read("Owner", UUIDUtil.CODEC).map(id -> new EntityReference<LivingEntity>(id)).orElse(null);
        tame = owner != null;
        orderedToSit = input.getIntOr("Sitting", 0) == 1;
        inSittingPose = orderedToSit;
    }

    public static class TamableAnimalPanicGoal extends PanicGoal {
        public TamableAnimalPanicGoal(PathfinderMob mob, double speed, TagKey<DamageType> panicCausingDamageTypes) {
            super(mob, speed, panicCausingDamageTypes);
        }
    }
}
