// Stand-in for Minecraft's RecipeManager: only what the mod and its jobs use.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/**
 * Every data/<namespace>/recipe/<path>.json on the classpath (folders and jars), read on first use
 * through the codec of the serializer its "type" names, so mods register serializers before that.
 */
public class RecipeManager {
    private @Nullable List<RecipeHolder<?>> recipes;

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }

    private List<RecipeHolder<?>> recipes() {
        // Recipes are read once, lazily, from the classpath and never reloaded, unlike Minecraft,
        // which loads them from data packs on each reload.
        if (recipes != null) return recipes;
        // Loading these registers the vanilla serializers and items.
        Objects.requireNonNull(RecipeSerializer.SHAPED_RECIPE);
        Objects.requireNonNull(Items.AIR);
        Map<String, JsonObject> files = new TreeMap<>();
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                try (FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                        Stream<Path> walk = Files.walk(Path.of(uri))) {
                    for (Path file : walk.toList()) {
                        // <namespace>/recipe/<path>.json
                        String[] parts = Path.of(uri).relativize(file).toString().replace('\\', '/').split("/", 3);
                        if (parts.length == 3 && parts[1].equals("recipe") && parts[2].endsWith(".json")) {
                            String id = parts[0] + ":" + parts[2].substring(0, parts[2].length() - 5);
                            // The first classpath root holding an id wins here; in Minecraft a
                            // higher data pack replaces a lower pack's file with the same id.
                            files.putIfAbsent(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read recipes", e);
        }
        recipes = new ArrayList<>();
        files.forEach((id, json) -> {
            try {
                var serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalStateException("unknown type " + json.get("type"));
                recipes.add(new RecipeHolder<>(Identifier.parse(id), serializer.codec().decode(json)));
            } catch (RuntimeException e) {
                System.err.println("Skipping recipe " + id + ": " + e);
            }
        });
        return recipes;
    }
}
