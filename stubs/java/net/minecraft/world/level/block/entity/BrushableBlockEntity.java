// Stand-in for Minecraft's BrushableBlockEntity: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity;

import dev.ixdebex.mixin.BrushableBlockEntityAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;

/**
 * Suspicious sand's data: the loot table it still holds. Mixin is not run by the host, so this
 * class implements the mod's accessor itself, as the mod's mixin adds it at load time.
 */
public class BrushableBlockEntity extends BlockEntity implements BrushableBlockEntityAccessor {
    private @Nullable ResourceKey<LootTable> lootTable;

    public BrushableBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BRUSHABLE_BLOCK, pos, state); }

    public void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed) { this.lootTable = lootTable; }

    /** The accessor the mixin would add: the @Accessor("lootTable") field. */
    @Override
    public @Nullable ResourceKey<LootTable> ixdebex$getLootTable() { return lootTable; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        lootTable = input.read("LootTable", Identifier.CODEC).map(id -> ResourceKey.create(Registries.LOOT_TABLE, id)).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (lootTable != null) output.store("LootTable", Identifier.CODEC, lootTable.identifier());
    }
}
