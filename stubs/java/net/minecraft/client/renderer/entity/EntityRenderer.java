// Stand-in for Minecraft's EntityRenderer: only what the mod and its jobs use.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.Entity;

/** Turns an entity into a render state each frame, then submits what to draw from the state. */
public abstract class EntityRenderer<T extends Entity, S> {
    public abstract S createRenderState();

    public abstract void extractRenderState(T entity, S state, float partialTick);

    public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector nodes);

    /** Host: one frame of an entity this renderer is registered for. */
    @SuppressWarnings("unchecked")
    public final void render(Entity entity, SubmitNodeCollector nodes) {
        S state = createRenderState();
        extractRenderState((T) entity, state, 0.0F);
        submit(state, new PoseStack(), nodes);
    }
}
