// Stand-in for Minecraft's LookControl: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

/** Looking is inert in the stand-in: the head is not turned. */
public class LookControl {
    public void setLookAt(Entity entity) {}

    public void setLookAt(Entity entity, float yMax, float xMax) {}

    public void setLookAt(double x, double y, double z) {}
}
