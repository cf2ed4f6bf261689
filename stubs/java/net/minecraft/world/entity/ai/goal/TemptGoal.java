// Stand-in for Minecraft's TemptGoal: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;

/** Inert in the stand-in: never starts. */
public class TemptGoal extends Goal {
    public TemptGoal(PathfinderMob mob, double speed, Predicate<ItemStack> items, boolean canScare) {}

    @Override
    public boolean canUse() { return false; }
}
