// Stand-in for Fabric API's KeyMappingHelper: only what the mod and its jobs use.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /** Every KeyMapping already joins the client's list when built, so this hands it back. */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        return keyMapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping keyMapping) {
        return keyMapping.key();
    }

    private KeyMappingHelper() {}
}
