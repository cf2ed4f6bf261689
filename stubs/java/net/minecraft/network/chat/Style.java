// Stand-in for Minecraft's Style: only what the mod and its jobs use.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/** The formats applied to a text, in order. */
public record Style(List<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(List.of());

    public Style applyFormat(ChatFormatting format) {
        List<ChatFormatting> list = new ArrayList<>(formats);
        list.add(format);
        return new Style(List.copyOf(list));
    }

    /** The given style's formats on top of this one's. */
    Style applyTo(Style base) {
        List<ChatFormatting> list = new ArrayList<>(base.formats);
        list.addAll(formats);
        return new Style(List.copyOf(list));
    }
}
