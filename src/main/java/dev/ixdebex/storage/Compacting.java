package dev.ixdebex.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

/**
 * Bundles of loose material become blocks: nine bare iron ingots become an iron block. Which
 * nine-in-3×3 recipes qualify is derived from the server's crafting recipes rather than hard-coded —
 * any same-item grid whose result reverses back to the input counts, so datapack recipes apply too.
 */
public final class Compacting {
    /**
     * The result cache belongs to one recipe manager. Seeing a different instance clears it.
     */
    private static @Nullable RecipeManager cachedFor;
    private static final Map<Item, ItemStack> RESULTS = new HashMap<>();

    /** Assembles as many 9-stacks as the loose contents allow, stopping when the result does not fit. */
    public static void compact(ServerLevel level, BagContainer storage) {
        // The linked map keeps the order in which items are first seen, so items compact in bag
        // order.
        Map<Item, Integer> totals = new LinkedHashMap<>();
        for (int slot = 0; slot < storage.getContainerSize(); slot++) {
            ItemStack stack = storage.getItem(slot);
            // Plain items only: anything with components is not a plain pile to compact.
            if (!stack.isEmpty() && stack.getComponentsPatch().isEmpty()) {
                totals.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }
        for (Map.Entry<Item, Integer> entry : totals.entrySet()) {
            // Fewer than nine cannot make one craft, so the recipe lookup is skipped.
            if (entry.getValue() < 9) {
                continue;
            }
            Item input = entry.getKey();
            ItemStack result = resultFor(level, input);
            if (result.isEmpty()) {
                continue;
            }
            // An upper bound taken from the totals above. For example, 30 ingots allow three
            // crafts and leave three loose.
            for (int crafts = entry.getValue() / 9; crafts > 0; crafts--) {
                // Withdraw the nine ingredients first so their slots can take the result.
                ItemStack ingredients = storage.take(stack -> stack.is(input)
                        && stack.getComponentsPatch().isEmpty(), 9);
                // Fewer than nine came out: they are put back and this item stops.
                if (ingredients.getCount() < 9) {
                    storage.insert(ingredients);
                    break;
                }
                ItemStack notStored = storage.insert(result.copy());
                if (!notStored.isEmpty()) {
                    // The result does not fit: undo the craft.
                    storage.take(stack -> ItemStack.isSameItemSameComponents(stack, result),
                            result.getCount() - notStored.getCount());
                    storage.insert(ingredients);
                    break;
                }
            }
        }
    }

    private static ItemStack resultFor(ServerLevel level, Item item) {
        RecipeManager recipes = level.getServer().getRecipeManager();
        if (recipes != cachedFor) {
            RESULTS.clear();
            cachedFor = recipes;
        }
        // Misses are cached too, as EMPTY, so an item without a recipe is looked up once per
        // manager.
        return RESULTS.computeIfAbsent(item, key -> findReversibleResult(level, recipes, key));
    }

    private static ItemStack findReversibleResult(ServerLevel level, RecipeManager recipes, Item item) {
        // All nine cells hold the plain item, so only recipes that accept the bare item match.
        CraftingInput nine = CraftingInput.of(3, 3, Collections.nCopies(9, new ItemStack(item)));
        ItemStack result = recipes.getRecipeFor(RecipeType.CRAFTING, nine, level)
                .map(holder -> holder.value().assemble(nine))
                .orElse(ItemStack.EMPTY);
        // Only a single, component-free result qualifies. Multi-item or component-carrying results
        // are skipped.
        if (result.isEmpty() || result.getCount() != 1 || !result.getComponentsPatch().isEmpty()) {
            return ItemStack.EMPTY;
        }
        CraftingInput one = CraftingInput.of(1, 1, List.of(result));
        ItemStack back = recipes.getRecipeFor(RecipeType.CRAFTING, one, level)
                .map(holder -> holder.value().assemble(one))
                .orElse(ItemStack.EMPTY);
        // The result must craft back into exactly nine of the input, so one-way recipes are never
        // compacted.
        return back.is(item) && back.getCount() == 9 ? result : ItemStack.EMPTY;
    }

    private Compacting() {
    }
}
