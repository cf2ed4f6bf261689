// Stand-in for Minecraft's JumpControl: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.control;

/** The stand-in has no physics, so a jump asked for does nothing. */
public class JumpControl {
    public void jump() {}
}
