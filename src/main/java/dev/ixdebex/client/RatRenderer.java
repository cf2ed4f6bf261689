/*
 * Draws rat entities. Each frame, extractRenderState copies the coat, tame, sitting, knocked-out,
 * saddlebag tier, action and excitement flags from the entity into a RatRenderState. The model,
 * the saddlebag layer and the texture lookup then read that state rather than the entity. A
 * knocked-out rat is rolled onto its side after the standard rotations. A tame rat with a
 * saddlebag gets a name tag while the player's crosshair is on it, and the tag shows how full the
 * bag is.
 */
package dev.ixdebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.entity.RatCoat;
import dev.ixdebex.entity.RatEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class RatRenderer extends MobRenderer<RatEntity, RatRenderState, RatModel> {
    /**
     * Built once at class load with one entry per coat, at textures/entity/rat/rat_<name>.png in
     * the mod namespace, so getTextureLocation finds a texture for any coat a state can hold.
     */
    private static final Map<RatCoat, Identifier> TEXTURES = new EnumMap<>(RatCoat.class);
    static {
        for (RatCoat coat : RatCoat.values()) {
            TEXTURES.put(coat, IxdeBex.id("textures/entity/rat/rat_" + coat.getName() + ".png"));
        }
    }

    public RatRenderer(EntityRendererProvider.Context context) {
        // The 0.35F is the shadow radius passed to MobRenderer.
        super(context, new RatModel(context.bakeLayer(RatModel.LAYER)), 0.35F);
        addLayer(new SaddlebagLayer(this, context.getModelSet()));
    }

    @Override
    public RatRenderState createRenderState() {
        return new RatRenderState();
    }

    @Override
    public void extractRenderState(RatEntity rat, RatRenderState state, float partialTick) {
        // The base class fills the shared fields first (pose, age, invisibility, outline); the
        // rat-specific fields are layered on top.
        super.extractRenderState(rat, state, partialTick);
        state.coat = rat.getCoat();
        state.tame = rat.isTame();
        state.sitting = rat.isInSittingPose();
        state.knockedOut = rat.isKnockedOut();
        state.bagTier = rat.getBagTier();
        state.action = rat.getAction();
        state.excited = rat.isExcited();
    }

    @Override
    protected void setupRotations(RatRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        super.setupRotations(state, poseStack, bodyRot, entityScale);
        // The lift and the 90 degree roll about Z are applied after the base rotations, so the rat
        // lies on its side in its own facing direction.
        if (state.knockedOut) {
            poseStack.translate(0.0F, 0.1F, 0.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
        }
    }

    @Override
    protected boolean shouldShowName(RatEntity rat, double cameraDistance) {
        // Names the base class would show stay shown; otherwise only a tame, bagged, visible rat
        // under the crosshair gets a tag.
        if (super.shouldShowName(rat, cameraDistance)) return true;
        return rat.isTame() && rat.getBagTier() != null && !rat.isInvisible()
                && Minecraft.getInstance().crosshairPickEntity == rat;
    }

    @Override
    protected Component getNameTag(RatEntity rat) {
        Component name = super.getNameTag(rat);
        SaddlebagTier tier = rat.getBagTier();
        // An untamed or bagless rat keeps the plain name; otherwise a rat "Rat" using 3 of 9 bag
        // slots reads "Rat (3/9)", with the count in gray.
        if (!rat.isTame() || tier == null) return name;
        return Component.empty().append(name)
                .append(Component.literal(" (" + rat.getBagUsed() + "/" + tier.size() + ")")
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public Identifier getTextureLocation(RatRenderState state) {
        return TEXTURES.get(state.coat);
    }
}
