// Stand-in for Minecraft's ParticleType: only what the mod and its jobs use.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
