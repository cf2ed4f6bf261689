package dev.ixdebex.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/** Tooltip lines for the mod's items. */
public final class Tooltips {
    /**
     * Adds {@code text} as a tooltip line. Text holding line breaks (e.g. a long translation)
     * becomes one line per break, each in the style of {@code text}.
     */
    public static void add(Consumer<Component> tooltip, Component text) {
        String resolved = text.getString();
        if (resolved.indexOf('\n') < 0) {
            tooltip.accept(text);
            return;
        }
        for (String line : resolved.split("\n")) {
            tooltip.accept(Component.literal(line).withStyle(text.getStyle()));
        }
    }

    private Tooltips() {}
}
