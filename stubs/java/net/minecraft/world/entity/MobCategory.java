// Stand-in for Minecraft's MobCategory: only what the mod and its jobs use.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
