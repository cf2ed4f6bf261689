/*
 * Draws the saddlebag as a second model over the rat when the render state holds a bag tier. A
 * texture is chosen per tier, and SaddlebagModel poses the bag from the same state the rat uses. A
 * rat that is invisible or has no bag gets nothing.
 */
package dev.ixdebex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.SaddlebagTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Renders the tier-specific saddlebag over the rat body. */
public class SaddlebagLayer extends RenderLayer<RatRenderState, RatModel> {

    /**
     * Filled at class load with one path per tier, saddlebag_<name>.png, so every non-null tier
     * has a texture.
     */
    private static final Map<SaddlebagTier, Identifier> TEXTURES = new EnumMap<>(SaddlebagTier.class);
    static {
        for (SaddlebagTier tier : SaddlebagTier.values()) {
            TEXTURES.put(tier, IxdeBex.id("textures/entity/rat/saddlebag_" + tier.getName() + ".png"));
        }
    }

    private final SaddlebagModel model;

    public SaddlebagLayer(RenderLayerParent<RatRenderState, RatModel> parent, EntityModelSet models) {
        super(parent);
        // Baked from the geometry registered under SaddlebagModel.LAYER.
        this.model = new SaddlebagModel(models.bakeLayer(SaddlebagModel.LAYER));
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector nodes, int packedLight,
                       RatRenderState state, float yRot, float xRot) {
        // This skips drawing for a state with no bag tier or an invisible rat.
        if (state.bagTier == null || state.isInvisible) return;
        // The bag goes into order group 1 with an opaque white tint (-1) and no hurt overlay. The
        // rat's outline colour is passed on so a glowing outline also covers the bag.
        nodes.order(1).submitModel(model, state, poseStack,
                RenderTypes.entityCutout(TEXTURES.get(state.bagTier)),
                packedLight, OverlayTexture.NO_OVERLAY, -1, null, state.outlineColor, null);
    }
}
