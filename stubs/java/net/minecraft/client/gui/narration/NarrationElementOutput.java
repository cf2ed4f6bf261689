// Stand-in for Minecraft's NarrationElementOutput: only what the mod and its jobs use.
package net.minecraft.client.gui.narration;

/** Narration is not run by the host; widgets only name this type. */
public interface NarrationElementOutput {
}
