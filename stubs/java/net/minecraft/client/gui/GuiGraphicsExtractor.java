// Stand-in for Minecraft's GuiGraphicsExtractor: only what the mod and its jobs use.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Records what a screen draws, one line per call, at screen coordinates. */
public class GuiGraphicsExtractor {
    private final List<String> out;
    private int dx;
    private int dy;

    public GuiGraphicsExtractor(List<String> out) {
        this.out = out;
    }

    /** Host: shifts later drawing, as the game's pose does for container labels. */
    public void translate(int x, int y) {
        dx += x;
        dy += y;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.add("fill " + (x1 + dx) + "," + (y1 + dy) + " " + (x2 + dx) + "," + (y2 + dy) + " " + hex(color));
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        out.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount()
                + " at " + (x + dx) + "," + (y + dy));
    }

    /**
     * The font and the shadow flag are ignored, and nothing is measured or drawn; the game draws a
     * drop shadow under the text when shadow is true.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        out.add("text \"" + text.getString() + "\" at " + (x + dx) + "," + (y + dy) + " " + hex(color));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        out.add("texture " + texture + " at " + (x + dx) + "," + (y + dy) + " size " + width + "x" + height
                + " from " + (int) u + "," + (int) v + " " + uWidth + "x" + vHeight);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        out.add("sprite " + sprite + " at " + (x + dx) + "," + (y + dy) + " size " + width + "x" + height);
    }

    /** Host: a tooltip shown next to the mouse. */
    public void tooltip(Component text) {
        out.add("tooltip \"" + text.getString() + "\"");
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
