package dev.ixdebex.client;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A tab-style button with an item icon; its position, icon and visibility are read from
 * suppliers every frame, and pressing it runs the given action.
 */
final class TabButton extends AbstractButton {
    /**
     * A 16-px item icon inset by 3 on each side fills the 22-px tab.
     */
    final static int SIZE = 22;

    private final IntSupplier x;
    private final IntSupplier y;
    private final Supplier<ItemStack> icon;
    private final BooleanSupplier shown;
    private final Runnable action;
    private final Tooltip tooltip;

    TabButton(IntSupplier x, IntSupplier y, Supplier<ItemStack> icon,
                      BooleanSupplier shown, Component tooltip, Runnable action) {
        // The real position comes from the suppliers on every draw, so until the first draw the
        // button sits at 0,0.
        super(0, 0, SIZE, SIZE, tooltip);
        this.x = x;
        this.y = y;
        this.icon = icon;
        this.shown = shown;
        this.action = action;
        this.tooltip = Tooltip.create(tooltip);
    }

    @Override
    public boolean isActive() {
        // A hidden tab can't be pressed.
        return shown.getAsBoolean() && super.isActive();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The position updates before the shown check, so a tab that reappears is already in the
        // right place. A hidden tab shows no tooltip either.
        setX(x.getAsInt());
        setY(y.getAsInt());
        boolean isShown = shown.getAsBoolean();
        setTooltip(isShown ? tooltip : null);
        if (!isShown) return;
        this.extractDefaultSprite(graphics);
        graphics.item(icon.get(), getX() + 3, getY() + 3);
    }

    @Override
    public void onPress(InputWithModifiers input) {
        action.run();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
