// Stand-in for Minecraft's CubeDeformation: only what the mod and its jobs use.
package net.minecraft.client.model.geom.builders;

/** How far a box grows on every side. */
public record CubeDeformation(float grow) {
}
