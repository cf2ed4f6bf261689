// Stand-in for Minecraft's InputWithModifiers: only what the mod and its jobs use.
package net.minecraft.client.input;

/** A key or mouse input handed to a pressed widget. */
public interface InputWithModifiers {
}
