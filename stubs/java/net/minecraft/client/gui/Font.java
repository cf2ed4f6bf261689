// Stand-in for Minecraft's Font: only what the mod and its jobs use.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed-width font: every character is 6 pixels wide. */
public class Font {
    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
