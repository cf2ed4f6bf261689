// Stand-in for Minecraft's OverlayTexture: only what the mod and its jobs use.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 655360;
}
