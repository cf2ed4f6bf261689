/*
 * Defines the saddlebag geometry and poses it each frame from the rat's render state. createLayer
 * builds one "bags" pivot at the pack base with four cubes under it, using RatModel.part.
 * setupAnim first lets the base class reset the pose, then copies the rat's sitting drop and tilt
 * and the action-specific tilts onto that pivot. Because the reset comes first, the relative +=
 * and -= offsets do not build up across frames.
 */
package dev.ixdebex.client;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.entity.RatAction;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Saddlebag model drawn as a separate layer over the rat; it follows the rat's sitting and action
 * poses.
 */
public class SaddlebagModel extends EntityModel<RatRenderState> {

    /**
     * Must match the layer under which createLayer's definition is registered, or baking in
     * SaddlebagLayer finds no model.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(IxdeBex.id("rat"), "saddlebag");

    private final ModelPart bags;

    public SaddlebagModel(ModelPart root) {
        super(root);
        this.bags = root.getChild("bags");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pivot is offset 24 - 6 = 18 in y and 0.5 in z, turning the y-up centre into model
        // coordinates.
        float[] center = {0.0F, 6.0F, -0.5F}; // pack base along the rat's back, in model space
        PartDefinition bags = root.addOrReplaceChild("bags", CubeListBuilder.create(),
                PartPose.offset(center[0], 24.0F - center[1], -center[2]));
        RatModel.part(bags, center, "bag_r", 0, 0, -6.0F, 3.5F, -3.0F, 2, 5, 6, center[0], center[1], center[2], 0.25F);
        RatModel.part(bags, center, "bag_l", 16, 0, 4.0F, 3.5F, -3.0F, 2, 5, 6, center[0], center[1], center[2], 0.25F);
        RatModel.part(bags, center, "strap", 0, 11, -4.0F, 9.0F, -2.0F, 8, 1, 4, center[0], center[1], center[2], 0.1F);
        RatModel.part(bags, center, "lid", 24, 11, -2.5F, 9.0F, -5.0F, 5, 1, 3, center[0], center[1], center[2], 0.2F);

        // The cube UVs assume a 64x32 texture sheet.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(RatRenderState state) {
        // The reset must come first so the offsets below apply to the default pose.
        super.setupAnim(state);
        // The saddlebag is its own model layer, so it must replay the rat's pose itself.
        if (state.sitting || state.action == RatAction.SLEEP) {
            bags.y += RatModel.SIT_DROP;
            bags.xRot = RatModel.SIT_TILT;
        }

        // A case that sets xRot replaces any sit tilt, e.g. a sitting DIG rat ends at 0.2. SHAKE
        // sways zRot as sin(age * 2.5) * 0.35, within ±0.35 rad and repeating about every 2.5
        // ticks. POINT tips the bag forward by -0.9 and shifts it 1 unit in y and z.
        switch (state.action) {
            case DIG -> bags.xRot = 0.2F;
            case STARE -> bags.xRot = 0.08F;
            case SHAKE -> bags.zRot = Mth.sin(state.ageInTicks * 2.5F) * 0.35F;
            case POINT -> {
                bags.xRot = -0.9F;
                bags.y -= 1.0F;
                bags.z += 1.0F;
            }
            default -> {}
        }
    }
}
