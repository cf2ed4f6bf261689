// Stand-in for Minecraft's ModelPart: only what the mod and its jobs use.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/** A posed part with boxes ({u, v, x, y, z, w, h, d, grow}) and named children. */
public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = pose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Puts this part and all below it back in the pose they were built with. */
    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        visible = true;
        children.values().forEach(ModelPart::resetPose);
    }

    /** Host: appends " name[x,y,z rx,ry,rz]" for each visible part below this one (hidden parts and their children are skipped). */
    public void describe(StringBuilder out) {
        children.forEach((name, part) -> {
            if (!part.visible) return;
            out.append(String.format(Locale.ROOT, " %s[%.2f,%.2f,%.2f %.2f,%.2f,%.2f %d]",
                    name, part.x + 0.0F, part.y + 0.0F, part.z + 0.0F, part.xRot + 0.0F, part.yRot + 0.0F, part.zRot + 0.0F, part.cubes.size()));
            part.describe(out);
        });
    }
}
