// Stand-in for Minecraft's ContainerInput: only what the mod and its jobs use.
package net.minecraft.world.inventory;

/** How a slot was clicked. */
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE
}
