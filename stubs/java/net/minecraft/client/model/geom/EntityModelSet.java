// Stand-in for Minecraft's EntityModelSet: only what the mod and its jobs use.
package net.minecraft.client.model.geom;

import java.util.function.Function;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered model layers, each baked into a fresh part tree on request. */
public class EntityModelSet {
    private final Function<ModelLayerLocation, LayerDefinition> layers;

    public EntityModelSet(Function<ModelLayerLocation, LayerDefinition> layers) {
        this.layers = layers;
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        return layers.apply(location).bakeRoot();
    }
}
