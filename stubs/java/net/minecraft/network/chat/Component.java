// Stand-in for Minecraft's Component: only what the mod and its jobs use.
package net.minecraft.network.chat;

/** Chat text: literal, translatable or keybind content with appended siblings. */
public interface Component {
    /** The plain text, translations resolved through the en_us.json files on the classpath. */
    String getString();

    MutableComponent copy();

    Style getStyle();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Kind.LITERAL, text, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, args);
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Kind.KEYBIND, name, new Object[0]);
    }
}
