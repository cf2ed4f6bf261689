// Stand-in for Minecraft's DifficultyInstance: only what the mod and its jobs use.
package net.minecraft.world;

/** The local difficulty handed to finalizeSpawn (the mod's rats do not read it). */
public class DifficultyInstance {
}
