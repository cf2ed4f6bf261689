// Stand-in for Minecraft's ValueInput: only what the mod and its jobs use.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

/** Save data being read, backed by a Gson JsonObject. */
public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public JsonObject json() {
        return json;
    }

    /** The int under the key, or the fallback when it is missing or not a number. */
    public int getIntOr(String key, int fallback) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : fallback;
    }

    /** Empty when the key is missing or its value does not decode (the game logs and skips it too). */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement e = json.get(key);
        if (e == null) return Optional.empty();
        try {
            return Optional.ofNullable(codec.decode(e));
        } catch (RuntimeException ex) {
            System.err.println("Skipping unreadable " + key + ": " + ex);
            return Optional.empty();
        }
    }
}
