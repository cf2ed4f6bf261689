// Stand-in for Minecraft's FloatGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Inert in the stand-in: never starts. */
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {}

    @Override
    public boolean canUse() { return false; }
}
