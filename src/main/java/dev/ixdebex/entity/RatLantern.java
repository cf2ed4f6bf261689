package dev.ixdebex.entity;

import dev.ixdebex.RatUpgrade;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The lantern upgrade: while the rat has it and is visible, a real light block follows the rat
 * around, and it is taken away again when the rat moves on or loses the upgrade.
 */
final class RatLantern {
    /** The light block placed at the rat. */
    private static final BlockState LIGHT =
            Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 14);

    private final RatEntity rat;
    /** Where her light currently is, so it can be taken back again. */
    @Nullable
    private BlockPos placed;

    RatLantern(RatEntity rat) {
        this.rat = rat;
    }

    /** Moves the light along with the rat, every five ticks. */
    void tick(ServerLevel level) {
        // Runs only on every fifth tick, so the light trails the rat by up to 5 ticks.
        if (rat.tickCount % 5 != 0) return;
        boolean on = rat.hasUpgrade(RatUpgrade.LANTERN) && !rat.isInvisible();
        BlockPos want = on ? rat.blockPosition() : null;
        // If the rat's own block is taken by something else, use the one above.
        if (want != null && !level.getBlockState(want).isAir() && !level.getBlockState(want).is(Blocks.LIGHT)) {
            want = want.above();
        }
        // If the light is already where it should be, nothing is changed.
        if (placed != null && placed.equals(want)) return;
        // The old light is removed before a new one is placed, so at most one is ever tracked.
        clear(level);
        // If even the block above is occupied, no light is placed this time.
        if (want != null && level.getBlockState(want).isAir()) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(want, LIGHT, 3);
            placed = want;
        }
    }

    /**
     * Removes the placed light block, if it is still there.
     */
    void clear(ServerLevel level) {
        if (placed == null) return;
        // An unloaded chunk isn't loaded just to remove the light; the position is forgotten
        // either way.
        if (level.isLoaded(placed) && level.getBlockState(placed).is(Blocks.LIGHT)) {
            level.setBlock(placed, Blocks.AIR.defaultBlockState(), 3);
        }
        placed = null;
    }

    void save(ValueOutput output) {
        if (placed != null) output.store("Light", BlockPos.CODEC, placed);
    }

    void load(ValueInput input) {
        // The saved position is kept, so a later lantern tick removes or moves that light.
        placed = input.read("Light", BlockPos.CODEC).orElse(null);
    }
}
