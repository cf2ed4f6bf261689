// Stand-in for Minecraft's MouseButtonEvent: only what the mod and its jobs use.
package net.minecraft.client.input;

/** A mouse click at screen coordinates; button 0 is the left button. */
public record MouseButtonEvent(double x, double y, int button) implements InputWithModifiers {
}
