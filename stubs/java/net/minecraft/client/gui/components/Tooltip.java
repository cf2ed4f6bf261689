// Stand-in for Minecraft's Tooltip: only what the mod and its jobs use.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget tooltip; drawn (recorded) while its widget is hovered. */
public record Tooltip(Component message) {
    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
