// Stand-in for Minecraft's RecipeHolder: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

/** A recipe with the id of the file it came from. */
public record RecipeHolder<T extends Recipe<?>>(Identifier id, T value) {
}
