// Stand-in for Minecraft's LivingEntityRenderState: only what the mod and its jobs use.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** What a renderer reads of a living entity in one frame; angles in degrees. */
public class LivingEntityRenderState {
    public float ageInTicks;
    public float bodyRot;
    /** Head yaw relative to the body. */
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public boolean isInvisible;
    public int outlineColor;
    public @Nullable Component nameTag;
}
