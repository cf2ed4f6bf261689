// Stand-in for Minecraft's MobRenderer: only what the mod and its jobs use.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** Draws a mob: body model with its texture, then each layer, then the name tag. */
public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    /**
     * Light is fixed at full brightness here; the game lights a mob from the block and sky light
     * at its position.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    protected final M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    /**
     * The shadow radius is ignored, so no shadow is drawn; the game keeps it and draws a shadow
     * under the mob.
     */
    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        state.ageInTicks = entity.tickCount + partialTick;
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.yHeadRot - entity.yBodyRot;
        state.xRot = entity.getXRot();
        state.isInvisible = entity.isInvisible();
        // The outline is always off here; the game sets it from the team colour of a glowing
        // entity.
        state.outlineColor = 0;
        Minecraft minecraft = Minecraft.getInstance();
        double distance = minecraft.player == null ? 0.0 : entity.distanceToSqr(minecraft.player);
        state.nameTag = shouldShowName(entity, distance) ? getNameTag(entity) : null;
    }

    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float entityScale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }

    /** A named mob shows its name while looked at, from up to 64 blocks. */
    protected boolean shouldShowName(T entity, double cameraDistance) {
        return !entity.isInvisible() && entity.hasCustomName() && cameraDistance < 64.0 * 64.0
                && Minecraft.getInstance().crosshairPickEntity == entity;
    }

    protected Component getNameTag(T entity) {
        return entity.getDisplayName();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector nodes) {
        poseStack.pushPose();
        setupRotations(state, poseStack, state.bodyRot, 1.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        if (!state.isInvisible) {
            nodes.submitModel(model, state, poseStack, RenderTypes.entityCutout(getTextureLocation(state)),
                    FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1, null, state.outlineColor, null);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, nodes, FULL_BRIGHT, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        if (state.nameTag != null) nodes.submitNameTag(poseStack, state.nameTag);
    }
}
