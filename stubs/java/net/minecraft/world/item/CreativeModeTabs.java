// Stand-in for Minecraft's CreativeModeTabs: only what the mod and its jobs use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new HashMap<>();

    /** The tab under a key, made on first use (vanilla keys such as minecraft:food_and_drinks). */
    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.computeIfAbsent(key, CreativeModeTab::new);
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }

    private CreativeModeTabs() {
    }
}
