// Stand-in for Minecraft's SpawnGroupData: only what the mod and its jobs use.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
