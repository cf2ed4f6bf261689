// Stand-in for Minecraft's SoundSource: only what the mod and its jobs use.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL, PLAYERS
}
