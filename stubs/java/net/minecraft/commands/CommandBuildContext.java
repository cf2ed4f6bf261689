// Stand-in for Minecraft's CommandBuildContext: only what the mod and its jobs use.
package net.minecraft.commands;

/** The lookups command arguments are built with; registries are global in the stand-in, so it holds nothing. */
public interface CommandBuildContext {
}
