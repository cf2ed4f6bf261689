// Stand-in for Minecraft's ShapelessRecipe: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** "ingredients" anywhere in the grid, one item each; "result" a stack. */
public class ShapelessRecipe implements CraftingRecipe {
    static final MapCodec<ShapelessRecipe> CODEC = new MapCodec<>() {
        @Override
        public ShapelessRecipe decode(JsonObject json) {
            return new ShapelessRecipe(json);
        }

        @Override
        public void encode(ShapelessRecipe recipe, JsonObject json) {
            recipe.json.entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        }
    };

    private final JsonObject json;
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final ItemStack result;

    private ShapelessRecipe(JsonObject json) {
        this.json = json;
        // No bound on the ingredient count is checked here; Minecraft rejects an empty list or
        // more than nine ingredients.
        json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(Ingredient.CODEC.decode(e)));
        this.result = ItemStack.CODEC.decode(json.get("result"));
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    /** Gives each ingredient from index on a different stack it accepts. */
    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == ingredients.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (used[i] || !ingredients.get(index).test(stacks.get(i))) continue;
            used[i] = true;
            if (assign(stacks, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<ShapelessRecipe> getSerializer() {
        return RecipeSerializer.SHAPELESS_RECIPE;
    }
}
