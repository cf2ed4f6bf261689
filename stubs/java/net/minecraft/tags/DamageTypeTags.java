// Stand-in for Minecraft's DamageTypeTags: only what the mod and its jobs use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    public static final TagKey<DamageType> PANIC_CAUSES = create("panic_causes");

    private static TagKey<DamageType> create(String name) {
        return new TagKey<>(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }

    private DamageTypeTags() {}
}
