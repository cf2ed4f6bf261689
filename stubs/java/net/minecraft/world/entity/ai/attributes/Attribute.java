// Stand-in for Minecraft's Attribute: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) {
}
