// Stand-in for Minecraft's PanicGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.PathfinderMob;

/** Inert in the stand-in: never starts. */
public class PanicGoal extends Goal {
    public PanicGoal(PathfinderMob mob, double speed, TagKey<DamageType> panicCausingDamageTypes) {}

    @Override
    public boolean canUse() { return false; }
}
