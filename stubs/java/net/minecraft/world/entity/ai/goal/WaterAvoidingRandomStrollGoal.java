// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Inert in the stand-in: never starts. */
public class WaterAvoidingRandomStrollGoal extends Goal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {}

    @Override
    public boolean canUse() { return false; }
}
