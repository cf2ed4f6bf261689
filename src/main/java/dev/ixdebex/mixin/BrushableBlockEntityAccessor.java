package dev.ixdebex.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the loot table of a brushable block entity (suspicious sand/gravel) that has not
 * generated its loot yet.
 */
@Mixin(BrushableBlockEntity.class)
public interface BrushableBlockEntityAccessor {
    /**
     * Nullable: callers must handle a brushable block with no loot table to expose.
     */
    @Accessor("lootTable")
    @Nullable ResourceKey<LootTable> ixdebex$getLootTable();
}
