// Stand-in for Minecraft's Gui: only what the mod and its jobs use.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

/** Holds the open screen. */
public class Gui {
    private final Minecraft minecraft;
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public @Nullable Screen screen() {
        return screen;
    }

    /** Opens a screen (init, then ScreenEvents.AFTER_INIT) or, with null, closes the open one. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        screen.init(minecraft, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, screen, width, height);
    }
}
