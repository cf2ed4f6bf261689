// Stand-in for Minecraft's RenderLayerParent: only what the mod and its jobs use.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;

/** A renderer that carries layers over its model. */
public interface RenderLayerParent<S, M extends EntityModel<? super S>> {
}
