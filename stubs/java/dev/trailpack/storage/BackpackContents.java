// Stand-in for Trailpack's BackpackContents: only what the mod and its jobs use.
package dev.trailpack.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A backpack's slots in order; empty slots hold ItemStack.EMPTY. */
public record BackpackContents(List<ItemStack> items) {
    public static final BackpackContents EMPTY = new BackpackContents(List.of());

    /** A JSON array with null for an empty slot, so slot positions survive saving. */
    public static final Codec<BackpackContents> CODEC = Codec.of(contents -> {
        JsonArray array = new JsonArray();
        for (ItemStack stack : contents.items()) array.add(stack.isEmpty() ? JsonNull.INSTANCE : ItemStack.CODEC.encode(stack));
        return array;
    }, json -> {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement slot : json.getAsJsonArray()) items.add(slot.isJsonNull() ? ItemStack.EMPTY : ItemStack.CODEC.decode(slot));
        return new BackpackContents(items);
    });

    public BackpackContents {
        items = items.stream().map(ItemStack::copy).toList();
    }
}
