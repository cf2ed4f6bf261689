// Stand-in for Minecraft's VaultBlockEntity: only what the mod and its jobs use.
package net.minecraft.world.level.block.entity.vault;

import java.util.List;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class VaultBlockEntity extends BlockEntity {
    private static final Codec<List<UUID>> REWARDED_CODEC = UUIDUtil.CODEC.listOf();
    private final VaultServerData serverData = new VaultServerData();

    public VaultBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.VAULT, pos, state); }

    public VaultServerData getServerData() { return serverData; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        serverData.getRewardedPlayers().clear();
        input.read("rewarded_players", REWARDED_CODEC).ifPresent(serverData.getRewardedPlayers()::addAll);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only the rewarded players are saved, at top level; the game's vault nests them inside
        // its server data alongside config and shared data.
        output.store("rewarded_players", REWARDED_CODEC, List.copyOf(serverData.getRewardedPlayers()));
    }
}
