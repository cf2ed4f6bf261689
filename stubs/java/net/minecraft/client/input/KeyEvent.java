// Stand-in for Minecraft's KeyEvent: only what the mod and its jobs use.
package net.minecraft.client.input;

/** A key press or release; key is a GLFW key code. */
public record KeyEvent(int key) implements InputWithModifiers {
}
