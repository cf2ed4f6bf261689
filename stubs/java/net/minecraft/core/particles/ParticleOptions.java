// Stand-in for Minecraft's ParticleOptions: only what the mod and its jobs use.
package net.minecraft.core.particles;

/** What a particle spawn asks for; particles are dropped by the stand-in. */
public interface ParticleOptions {
}
