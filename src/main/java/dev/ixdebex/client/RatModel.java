/*
 * Defines the rat's geometry and poses it each frame from a RatRenderState. createBodyLayer
 * describes every box in Y-up model coordinates and lets part convert them to the Y-down part
 * space, nesting snout and ears under the head and the tail tip under the tail. setupAnim applies
 * base motion first, then the sitting pose, then per-action overrides, and finally adds the
 * excited jitter. Later stages win where they assign a value and stack where they add to one.
 */
package dev.ixdebex.client;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.entity.RatAction;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The rat model: a long body, a head with snout and ears, four short legs, a tail with
 * its own tip and a collar shown on tame rats.
 *
 * <p>Texture layout (64x64):
 * <ul>
 *   <li>0,0  body (7 wide, 6 tall, 11 long)</li>
 *   <li>22,17 snout</li>
 *   <li>0,17 head</li>
 *   <li>36,0 / 36,4 ears</li>
 *   <li>36,16 tail tip, 36,8 tail</li>
 *   <li>0,27 / 8,27 front legs, 16,27 / 24,27 hind legs (2x3x2 each)</li>
 *   <li>0,32 collar (7x1x1)</li>
 * </ul>
 */
public class RatModel extends EntityModel<RatRenderState> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(IxdeBex.id("rat"), "main");

    private static final float DEG_TO_RAD = (float) (Math.PI / 180);

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart legFrontRight;
    private final ModelPart legFrontLeft;
    private final ModelPart legBackRight;
    private final ModelPart legBackLeft;
    private final ModelPart tail;
    private final ModelPart tailTip;
    private final ModelPart collar;

    public RatModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.legFrontRight = root.getChild("leg_fr");
        this.legFrontLeft = root.getChild("leg_fl");
        this.legBackRight = root.getChild("leg_br");
        this.legBackLeft = root.getChild("leg_bl");
        this.tail = root.getChild("tail");
        // The tail tip is a child of the tail, not of the root, so it is fetched from the tail and
        // moves with it.
        this.tailTip = tail.getChild("tail_tip");
        this.collar = root.getChild("collar");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Traced through part: the body spans y 3 to 9 with pivot y 6, so the pivot lands at 18 in
        // part space and the box starts at offset (-3.5, -3, -5.5) from it, the z coming from
        // extent -6 to 5 and pivot -0.5.
        part(root, null, "body", 0, 0, -3.5f, 3.0f, -6.0f, 7, 6, 11, 0.0f, 6.0f, -0.5f, 0);

        // The head pivot serves both as the parent pivot and as the own pivot of the snout and
        // ears, so their pose offsets are zero and they turn exactly with the head.
        float[] head = {0.0f, 6.0f, 5.0f};
        PartDefinition headPart = part(root, null, "head", 0, 17,
                -3.0f, 3.5f, 5.0f, 6, 5, 5, head[0], head[1], head[2], 0);
        part(headPart, head, "snout", 22, 17, -2.0f, 3.5f, 10.0f, 4, 3, 3, head[0], head[1], head[2], 0);
        part(headPart, head, "ear_r", 36, 0, -4.0f, 8.0f, 6.5f, 3, 3, 1, head[0], head[1], head[2], 0);
        part(headPart, head, "ear_l", 36, 4, 1.0f, 8.0f, 6.5f, 3, 3, 1, head[0], head[1], head[2], 0);

        leg(root, "leg_fr", 0, 27, -3.5f, 2.0f);
        leg(root, "leg_fl", 8, 27, 1.5f, 2.0f);
        leg(root, "leg_br", 16, 27, -3.5f, -5.0f);
        leg(root, "leg_bl", 24, 27, 1.5f, -5.0f);

        // The tail pivots at z -6, where it meets the body. The tip pivots at -12, the tail's far
        // end, and as a child its pose offset is that gap, (0, 0, 6) in part space.
        float[] tailBase = {0.0f, 5.0f, -6.0f};
        PartDefinition tail = part(root, null, "tail", 36, 8,
                -0.5f, 4.5f, -12.0f, 1, 1, 6, tailBase[0], tailBase[1], tailBase[2], 0);
        part(tail, tailBase, "tail_tip", 36, 16,
                -0.5f, 4.5f, -18.0f, 1, 1, 6, 0.0f, 5.0f, -12.0f, 0);

        part(root, null, "collar", 0, 32, -3.5f, 3.5f, 4.0f, 7, 1, 1, 0.0f, 4.0f, 4.5f, 0.3f);

        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Each leg is a 2x3x2 box rising from the ground, pivoted at its top center (y 3, x + 1, z +
     * 1), so rotations swing it from the hip rather than the foot.
     */
    private static void leg(PartDefinition root, String name, int u, int v, float x, float z) {
        part(root, null, name, u, v, x, 0.0f, z, 2, 3, 2, x + 1.0f, 3.0f, z + 1.0f, 0);
    }

    /** Adds a box given in Y-up model coordinates, converting them to part space. */
    static PartDefinition part(PartDefinition parent, float[] parentPivot, String name,
            int u, int v, float x, float y, float z, int w, int h, int d,
            float px, float py, float pz, float inflate) {
        // Y is flipped around 24 and Z is negated. A box's top in Y-up becomes its minimum Y in
        // Y-down, so minY uses y + h and minZ uses z + d. The box is stored relative to this
        // part's pivot and the pose relative to the parent's, which is why parentPivot is
        // converted too.
        float bx = px, by = 24.0f - py, bz = -pz;
        float ox = 0.0f, oy = 0.0f, oz = 0.0f;
        if (parentPivot != null) {
            ox = parentPivot[0];
            oy = 24.0f - parentPivot[1];
            oz = -parentPivot[2];
        }
        float minX = x, minY = 24.0f - (y + h), minZ = -(z + d);
        return parent.addOrReplaceChild(name,
                CubeListBuilder.create().texOffs(u, v)
                        .addBox(minX - bx, minY - by, minZ - bz, w, h, d,
                                new CubeDeformation(inflate)),
                PartPose.offset(bx - ox, by - oy, bz - oz));
    }

    /** Sitting pose: how far the body drops and how much it tilts. */
    static final float SIT_DROP = 1.5f;
    static final float SIT_TILT = -0.35f;

    @Override
    public void setupAnim(RatRenderState state) {
        // The += and -= offsets below rely on this call having reset each part to its layer pose,
        // so they do not accumulate across frames.
        super.setupAnim(state);

        head.yRot = state.yRot * DEG_TO_RAD;
        head.xRot = state.xRot * DEG_TO_RAD;

        float swing = state.walkAnimationPos * 0.6662f;
        float amount = state.walkAnimationSpeed;
        // Front right pairs with back left, and the other two are offset by pi, so diagonal legs
        // move together. The amplitude scales with walk speed and falls to zero at rest.
        legFrontRight.xRot = Mth.cos(swing) * 1.4f * amount;
        legFrontLeft.xRot = Mth.cos(swing + (float) Math.PI) * 1.4f * amount;
        legBackRight.xRot = Mth.cos(swing + (float) Math.PI) * 1.4f * amount;
        legBackLeft.xRot = Mth.cos(swing) * 1.4f * amount;

        // An idle sway driven by age plus a swing tied to the leg cycle. The tip below uses the
        // same rate 0.8 radians behind, so it trails the base.
        tail.yRot = Mth.sin(state.ageInTicks * 0.12f) * 0.25f + Mth.cos(swing) * 0.5f * amount;
        tail.xRot = 0.1f;
        tailTip.xRot = SIT_TILT;
        tailTip.yRot = Mth.sin(state.ageInTicks * 0.12f - 0.8f) * 0.3f;
        collar.visible = state.tame;

        // Sleeping reuses the whole sitting pose, and the SLEEP case below then bends the head and
        // tail further.
        if (state.sitting
                || state.action == RatAction.SLEEP) {
            // Positive y moves down in part space, so the body drops by SIT_DROP. The hind legs
            // fold to -pi/2 and shift down 2 to tuck under it.
            body.y += SIT_DROP;
            body.xRot = SIT_TILT;
            head.y += 0.0f;
            head.z += 0.5f;
            collar.y += 0.0f;
            collar.z += 0.5f;
            tail.y += 2.0f;
            tail.xRot = 0.35f;
            legBackRight.xRot = -1.5707964f;
            legBackLeft.xRot = -1.5707964f;
            legBackRight.y += 2;
            legBackLeft.y += 2;
            legFrontRight.xRot = -0.15f;
            legFrontLeft.xRot = -0.15f;
        }

        float age = state.ageInTicks;
        float urgency = state.excited ? 1.6f : 1.0f;
        switch (state.action) {
            case DIG -> {
                head.xRot = 0.6f;
                head.y += 1.0f;
                body.xRot = 0.2f;
                // The front legs paddle around -0.6 with amplitude 0.8 in opposite phase. A full
                // stroke takes about 3.5 ticks, or about 2.2 when urgency is 1.6.
                legFrontRight.xRot = -0.6f + Mth.sin(age * 1.8f * urgency) * 0.8f;
                legFrontLeft.xRot = -0.6f + Mth.sin(age * 1.8f * urgency + (float) Math.PI) * 0.8f;
                tail.xRot = 0.5f;
                tail.yRot = Mth.sin(age * 0.9f) * 0.4f;
            }
            case SHAKE -> {
                // One wobble drives the body roll, a 1.3x head roll and a 2x tail swing, keeping
                // all three in phase with a period of about 2.5 ticks.
                float wobble = Mth.sin(age * 2.5f) * 0.35f;
                body.zRot = wobble;
                head.zRot = wobble * 1.3f;
                tail.yRot = wobble * 2.0f;
            }
            case POINT -> {
                /* Reared up: body tilted, head and front legs raised, tail held out. */
                float rise = 1.0f;
                float forward = 1.0f;
                body.xRot = -0.9f;
                body.y -= rise;
                body.z += forward;
                // The head and collar shift by the same amounts, so the collar stays at the neck
                // while reared.
                head.y -= 5.0f;
                head.z += 3.5f;
                /* Slight bob of the head. */
                head.xRot = -0.3f + Mth.sin(age * 0.8f) * 0.08f;
                collar.y -= 5.0f;
                collar.z += 3.5f;
                legFrontRight.y -= 4.0f;
                legFrontLeft.y -= 4.0f;
                legFrontRight.z += 2.5f;
                legFrontLeft.z += 2.5f;
                legFrontRight.xRot = -1.1f;
                legFrontLeft.xRot = -1.1f;
                tail.xRot = -0.5f;
            }
            case STARE -> {
                head.xRot = 0.1f;
                body.xRot = 0.08f;
                tail.xRot = -0.15f;
                tail.yRot = 0;
                tailTip.xRot = 0;
                tailTip.yRot = 0;
                // One front leg lifts (rotated to -1.3 and raised by 1) while the other stays
                // nearly straight; tail sway is zeroed so the pose holds still.
                legFrontRight.xRot = -1.3f;
                legFrontRight.y -= 1.0f;
                legFrontLeft.xRot = 0.1f;
            }
            case SLEEP -> {
                head.xRot = 0.5f;
                head.y += 1.2f;
                tail.yRot = 1.3f;
                tailTip.yRot = 1.0f;
                tailTip.xRot = 0.2f;
            }
            default -> {
            }
        }

        // Added after the switch, so the jitter lies on top of whatever pose the action set
        // instead of being overwritten by it.
        if (state.excited) {
            head.xRot += Mth.sin(age * 2.2f) * 0.08f;
            tailTip.yRot += Mth.sin(age * 2.8f) * 0.3f;
        }
    }
}
