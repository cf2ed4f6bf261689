// Stand-in for Minecraft's DamageSources: only what the mod and its jobs use.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The damage sources jobs deal: plain, melee by a mob or player, and the kill that bypasses invulnerability. */
public class DamageSources {
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill",
            Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY));
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of(DamageTypeTags.PANIC_CAUSES));
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of(DamageTypeTags.PANIC_CAUSES));

    public DamageSource generic() { return new DamageSource(GENERIC, null); }

    public DamageSource genericKill() { return new DamageSource(GENERIC_KILL, null); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
}
