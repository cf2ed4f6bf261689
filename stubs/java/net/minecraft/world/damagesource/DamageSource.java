// Stand-in for Minecraft's DamageSource: only what the mod and its jobs use.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final DamageType type;
    private final @Nullable Entity causingEntity;

    public DamageSource(DamageType type, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageType type() { return type; }

    public @Nullable Entity getEntity() { return causingEntity; }

    /**
     * Tag membership is read from the set stored in the DamageType, unlike Minecraft, which checks
     * the type's registry holder against loaded tags.
     */
    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }
}
