// Stand-in for Minecraft's DamageType: only what the mod and its jobs use.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** A kind of damage and the damage type tags it is in. */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
