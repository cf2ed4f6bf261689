// Stand-in for Minecraft's RandomizableContainer: only what the mod and its jobs use.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jspecify.annotations.Nullable;

public interface RandomizableContainer extends Container {
    /** The loot table still to be rolled, or null once looted. */
    @Nullable ResourceKey<LootTable> getLootTable();
}
