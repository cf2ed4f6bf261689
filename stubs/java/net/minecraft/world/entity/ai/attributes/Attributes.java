// Stand-in for Minecraft's Attributes: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0D);
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0D);
    /** Blocks per tick at speed modifier 1 (the stand-in's straight-line navigation). */
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7D);

    private Attributes() {}
}
