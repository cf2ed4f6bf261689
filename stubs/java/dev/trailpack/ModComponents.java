// Stand-in for Trailpack's ModComponents: only what the mod and its jobs use.
package dev.trailpack;

import com.mojang.serialization.Codec;

import dev.trailpack.storage.BackpackContents;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModComponents {
    /** The items stored in a backpack, slot by slot. */
    public static final DataComponentType<BackpackContents> CONTENTS = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            TrailPack.id("contents"), DataComponentType.<BackpackContents>builder().persistent(BackpackContents.CODEC).build());
    /** Present (true) on an upgrade that is switched off. */
    public static final DataComponentType<Boolean> UPGRADE_DISABLED = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            TrailPack.id("upgrade_disabled"), DataComponentType.<Boolean>builder().persistent(Codec.BOOL).build());

    static void init() {}

    private ModComponents() {}
}
