// Stand-in for Minecraft's CollisionContext: only what the mod and its jobs use.
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; the host never asks. */
public interface CollisionContext {
}
