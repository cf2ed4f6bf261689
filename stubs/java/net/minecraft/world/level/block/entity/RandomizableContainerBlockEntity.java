// Stand-in for Minecraft's RandomizableContainerBlockEntity: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;

/** A 27-slot container block (chest, barrel) that may still hold an unrolled loot table. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements RandomizableContainer {
    private static final Codec<Map<String, ItemStack>> ITEMS_CODEC = Codec.unboundedMap(Codec.STRING, ItemStack.CODEC);
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));
    protected @Nullable ResourceKey<LootTable> lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public @Nullable ResourceKey<LootTable> getLootTable() { return lootTable; }

    public void setLootTable(@Nullable ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }

    @Override
    public int getContainerSize() { return items.size(); }

    /**
     * Slots are read and set as they are, while the game first rolls a held loot table into the
     * slots.
     */
    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        Collections.fill(items, ItemStack.EMPTY);
        input.read("Items", ITEMS_CODEC).ifPresent(map -> map.forEach((slot, stack) -> items.set(Integer.parseInt(slot), stack)));
        lootTable = input.read("LootTable", Identifier.CODEC).map(id -> ResourceKey.create(Registries.LOOT_TABLE, id)).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        Map<String, ItemStack> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) map.put(Integer.toString(i), items.get(i));
        }
        // Saved as a map keyed by slot number, not the game's list of stacks each tagged with a
        // Slot byte.
        output.store("Items", ITEMS_CODEC, map);
        if (lootTable != null) output.store("LootTable", Identifier.CODEC, lootTable.identifier());
    }
}
