// Stand-in for Minecraft's AbstractButton: only what the mod and its jobs use.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** A clickable box on a screen; a click inside an active button presses it. */
public abstract class AbstractButton {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private @Nullable Tooltip tooltip;
    private boolean hovered;

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public abstract void onPress(InputWithModifiers input);

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    /** Narration is not run by the host. */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }

    /** Active unless a subclass says otherwise. */
    public boolean isActive() {
        return true;
    }

    public boolean isHovered() {
        return hovered;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTooltip(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        String sprite = !isActive() ? "widget/button_disabled" : hovered ? "widget/button_highlighted" : "widget/button";
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite), x, y, width, height);
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Host: draws the button, then its tooltip while hovered. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        extractContents(graphics, mouseX, mouseY, partialTick);
        if (hovered && tooltip != null) graphics.tooltip(tooltip.message());
    }

    /** Host: presses the button when the click lands on it while active. */
    public boolean mouseClicked(MouseButtonEvent event) {
        if (!isActive() || !isMouseOver(event.x(), event.y())) return false;
        onPress(event);
        return true;
    }
}
