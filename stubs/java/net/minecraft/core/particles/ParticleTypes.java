// Stand-in for Minecraft's ParticleTypes: only what the mod and its jobs use.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Plain unregistered objects here; Minecraft registers each type under an id.
     */
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType();
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType PORTAL = new SimpleParticleType();

    private ParticleTypes() {}
}
