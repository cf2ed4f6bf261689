/*
 * Registers the rat menu type; opening the menu sends a RatMenu.Data value to the client through
 * its stream codec, and RatMenu's constructor receives it.
 */
package dev.ixdebex;

import dev.ixdebex.menu.RatMenu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModMenus {
    public static final ExtendedMenuType<RatMenu, RatMenu.Data> RAT = Registry.register(
            BuiltInRegistries.MENU, IxdeBex.id("rat"),
            new ExtendedMenuType<>(RatMenu::new, RatMenu.Data.STREAM_CODEC));

    static void init() {}

    private ModMenus() {}
}
