// Stand-in for Minecraft's SimpleParticleType: only what the mod and its jobs use.
package net.minecraft.core.particles;

/** A particle type without options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
