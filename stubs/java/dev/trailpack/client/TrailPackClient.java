// Stand-in for Trailpack's client entrypoint: only what the mod and its jobs use.
package dev.trailpack.client;

import dev.trailpack.menu.BackpackMenu;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;

public class TrailPackClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(BackpackMenu.TYPE, BackpackScreen::new);
    }
}
