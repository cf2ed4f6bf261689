// Stand-in for Minecraft's Registry: only what the mod and its jobs use.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Id <-> value maps of one kind. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    /** Saves an entry as its id; an unknown id does not decode. */
    public Codec<T> byNameCodec() {
        return Identifier.CODEC.xmap(id -> {
            T value = byId.get(id);
            if (value == null) throw new IllegalStateException("Unknown " + key.identifier() + ": " + id);
            return value;
        }, this::getKey);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Null when the value is not registered. */
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /** Null when nothing is registered under the id. */
    public T getValue(Identifier id) {
        return byId.get(id);
    }
}
