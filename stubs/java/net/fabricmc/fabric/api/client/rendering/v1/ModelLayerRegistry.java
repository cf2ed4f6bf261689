// Stand-in for Fabric API's ModelLayerRegistry: only what the mod and its jobs use.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Kept registrations; the client bakes a layer from its definition when a renderer asks for it. */
public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> LAYERS = new HashMap<>();

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        LAYERS.put(location, provider);
    }

    /** Host: a fresh definition of the registered layer, or an error when none was registered. */
    public static LayerDefinition get(ModelLayerLocation location) {
        TexturedLayerDefinitionProvider provider = LAYERS.get(location);
        if (provider == null) throw new IllegalArgumentException("No model layer " + location);
        return provider.createLayerDefinition();
    }

    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }

    private ModelLayerRegistry() {}
}
