// Stand-in for Minecraft's EntityModel: only what the mod and its jobs use.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** A model over a part tree, posed from a render state. */
public abstract class EntityModel<S> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Starts each frame from the built pose; subclasses then pose the parts. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
