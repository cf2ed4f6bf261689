// Stand-in for Minecraft's SoundEvent: only what the mod and its jobs use.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
