// Stand-in for Fabric API's FabricEntityType: only what the mod and its jobs use.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public final class FabricEntityType {
    public interface Builder {
        /** A vanilla builder for a mob type; the mob settings go onto it before it is handed back. */
        static <T extends net.minecraft.world.entity.Mob> EntityType.Builder<T> createMob(EntityType.EntityFactory<T> factory,
                MobCategory category, UnaryOperator<Mob<T>> mobBuilder) {
            Mob<T> mob = mobBuilder.apply(new Mob<>());
            EntityType.Builder<T> builder = EntityType.Builder.of(factory, category);
            // Only the attributes are carried over here: the spawn placement stored by
            // spawnPlacement is dropped in this stub, whereas Fabric API registers it for the
            // built entity type.
            if (mob.attributes != null) builder.attributes(mob.attributes);
            return builder;
        }

        final class Mob<T extends net.minecraft.world.entity.Mob> {
            private @Nullable Supplier<AttributeSupplier.Builder> attributes;
            private @Nullable SpawnPlacementType placementType;
            private Heightmap.@Nullable Types heightmap;
            private SpawnPlacements.@Nullable SpawnPredicate<T> spawnPredicate;

            private Mob() {}

            public Mob<T> defaultAttributes(Supplier<AttributeSupplier.Builder> attributes) {
                this.attributes = attributes;
                return this;
            }

            public Mob<T> spawnPlacement(SpawnPlacementType placementType, Heightmap.Types heightmap,
                    SpawnPlacements.SpawnPredicate<T> spawnPredicate) {
                this.placementType = placementType;
                this.heightmap = heightmap;
                this.spawnPredicate = spawnPredicate;
                return this;
            }
        }
    }

    private FabricEntityType() {}
}
