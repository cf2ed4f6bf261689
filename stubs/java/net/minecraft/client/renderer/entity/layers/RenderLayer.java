// Stand-in for Minecraft's RenderLayer: only what the mod and its jobs use.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;

/** Something drawn over a renderer's body model, after it. */
public abstract class RenderLayer<S, M extends EntityModel<? super S>> {
    /** The layer draws for this parent; the host needs nothing more of it. */
    protected RenderLayer(RenderLayerParent<S, M> parent) {
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector nodes, int packedLight, S state, float yRot, float xRot);
}
