// Stand-in for Minecraft's Window: only what the mod and its jobs use.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** The game window: its GUI size and which keys are held (GLFW codes). */
public class Window {
    final Set<Integer> keysDown = new HashSet<>();

    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }

    /** Host: records a key going down or up. */
    public void setKey(int key, boolean down) {
        if (down) keysDown.add(key);
        else keysDown.remove(key);
    }
}
