// Stand-in for Minecraft's CubeListBuilder: only what the mod and its jobs use.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Boxes of one part: each is {u, v, x, y, z, width, height, depth, grow}. */
public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth,
                                  CubeDeformation deformation) {
        cubes.add(new float[]{u, v, x, y, z, width, height, depth, deformation.grow()});
        return this;
    }
}
