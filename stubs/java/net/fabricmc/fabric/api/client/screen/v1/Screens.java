// Stand-in for Fabric API's Screens: only what the mod and its jobs use.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    /** The screen's live widget list: a widget added here is drawn and clicked like the screen's own. */
    public static List<AbstractButton> getWidgets(Screen screen) {
        return screen.widgets();
    }

    private Screens() {}
}
