// Stand-in for Minecraft's RenderType: only what the mod and its jobs use.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How a model is drawn: a kind name and its texture. */
public record RenderType(String name, Identifier texture) {
}
