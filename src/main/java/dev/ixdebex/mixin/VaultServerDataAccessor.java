/*
 * Mixin merges this interface into VaultServerData, so casting a vault's server data to it gives
 * access to an otherwise private method.
 */
package dev.ixdebex.mixin;

import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.block.entity.vault.VaultServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the players a vault has already rewarded. */
@Mixin(VaultServerData.class)
public interface VaultServerDataAccessor {
    /**
     * Mixin generates this method's body to call the target class's getRewardedPlayers method
     * directly.
     */
    @Invoker("getRewardedPlayers")
    Set<UUID> ixdebex$getRewardedPlayers();
}
