// Stand-in for Minecraft's KeyMapping: only what the mod and its jobs use.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A named key binding; presses of its key are counted until consumed. */
public class KeyMapping {
    static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = new InputConstants.Key(type, key);
        ALL.add(this);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == event.key();
    }

    /** Host: the key this mapping is bound to. */
    public InputConstants.Key key() {
        return key;
    }

    /** Host: a keybind text shows its bound key (letters and digits as themselves), else its translated name. */
    static String keyName(String name) {
        for (KeyMapping mapping : ALL) {
            int code = mapping.key.getValue();
            if (mapping.name.equals(name) && code >= '0' && code <= 'Z') return String.valueOf((char) code);
        }
        return Component.translatable(name).getString();
    }

    /** Host: a press of this GLFW key counts one click on each mapping bound to it. */
    static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.getType() == InputConstants.Type.KEYSYM && mapping.key.getValue() == key) mapping.clickCount++;
        }
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
