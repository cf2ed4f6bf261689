// Stand-in for Fabric API's EntityRendererRegistry: only what the mod and its jobs use.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Kept registrations; the client builds each type's renderer from its provider. */
public final class EntityRendererRegistry {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: the provider registered for type, or null. */
    @SuppressWarnings("unchecked")
    public static <E extends Entity> EntityRendererProvider<E> get(EntityType<? extends E> type) {
        return (EntityRendererProvider<E>) PROVIDERS.get(type);
    }

    private EntityRendererRegistry() {}
}
