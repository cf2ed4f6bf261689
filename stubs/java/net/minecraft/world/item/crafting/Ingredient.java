// Stand-in for Minecraft's Ingredient: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Any of a list of items; written as an item id or a list of ids (sent as that JSON text). */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = Codec.of(ingredient -> ingredient.json, Ingredient::load);
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> ByteBufCodecs.STRING_UTF8.encode(buf, ingredient.json.toString()),
            buf -> load(JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))));

    private final List<Item> items = new ArrayList<>();
    private final JsonElement json;

    private Ingredient(JsonElement json) {
        this.json = json;
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }

    private static Ingredient load(JsonElement json) {
        Ingredient ingredient = new Ingredient(json);
        JsonArray ids = new JsonArray();
        if (json.isJsonArray()) ids = json.getAsJsonArray();
        else ids.add(json);
        for (JsonElement id : ids) {
            // Only item ids are read here; Minecraft also accepts an item tag, written with a
            // leading #.
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString()));
            if (item == null) throw new IllegalStateException("Unknown item " + id);
            ingredient.items.add(item);
        }
        return ingredient;
    }
}
