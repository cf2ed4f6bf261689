// Stand-in for Minecraft's VaultServerData: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity.vault;

import dev.ixdebex.mixin.VaultServerDataAccessor;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * The players a vault has already rewarded. Mixin is not run by the host, so this class
 * implements the mod's accessor itself, as the mod's mixin adds it at load time.
 */
public class VaultServerData implements VaultServerDataAccessor {
    private final Set<UUID> rewardedPlayers = new LinkedHashSet<>();

    Set<UUID> getRewardedPlayers() { return rewardedPlayers; }

    public void addToRewardedPlayers(Player player) { rewardedPlayers.add(player.getUUID()); }

    /** The invoker the mixin would add: @Invoker("getRewardedPlayers"). */
    @Override
    public Set<UUID> ixdebex$getRewardedPlayers() { return getRewardedPlayers(); }
}
