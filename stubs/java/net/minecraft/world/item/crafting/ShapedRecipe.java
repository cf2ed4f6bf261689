// Stand-in for Minecraft's ShapedRecipe: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * "pattern" rows of key characters (space = empty), "key" char -> ingredient, "result" a stack.
 * Matches the trimmed grid as written or mirrored.
 */
public class ShapedRecipe implements CraftingRecipe {
    static final MapCodec<ShapedRecipe> CODEC = new MapCodec<>() {
        @Override
        public ShapedRecipe decode(JsonObject json) {
            return new ShapedRecipe(json);
        }

        @Override
        public void encode(ShapedRecipe recipe, JsonObject json) {
            recipe.json.entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        }
    };

    private final JsonObject json;
    private final List<String> pattern = new ArrayList<>();
    private final Map<Character, Ingredient> key = new HashMap<>();
    private final ItemStack result;

    private ShapedRecipe(JsonObject json) {
        this.json = json;
        json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), Ingredient.CODEC.decode(e.getValue())));
        // Only symbols without a key are rejected here; Minecraft also rejects rows of unequal
        // width and keys the pattern never uses.
        for (String row : pattern) {
            for (char c : row.toCharArray()) {
                if (c != ' ' && !key.containsKey(c)) throw new IllegalStateException("Pattern symbol '" + c + "' has no key");
            }
        }
        this.result = ItemStack.CODEC.decode(json.get("result"));
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The pattern is compared as written here, not trimmed of blank edge rows and columns as
        // Minecraft trims it.
        if (input.width() != pattern.getFirst().length() || input.height() != pattern.size()) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                char c = pattern.get(y).charAt(mirrored ? input.width() - 1 - x : x);
                ItemStack stack = input.getItem(x + y * input.width());
                if (c == ' ' ? !stack.isEmpty() : !key.get(c).test(stack)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
