/*
 * Gives each rat nest a countdown, ticked on the server, that periodically tries to spawn a rat on
 * top of the nest. serverTick decrements the timer; when it reaches zero it resets it to COOLDOWN
 * and calls moveIn if no untamed rat is in the surrounding box and the block above is air. The
 * timer is saved under ArrivalTimer, so a reloaded nest keeps its countdown.
 */
package dev.ixdebex.block;

import dev.ixdebex.ModEntities;
import dev.ixdebex.entity.RatEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * Rat nests. Whenever the arrival timer runs out, a new rat moves in, provided no
 * untamed rat is nearby and the space above the nest is free.
 */
public class RatNestBlockEntity extends BlockEntity {
    /**
     * Ticks before a fresh nest, or one saved without the key, makes its first attempt; later
     * attempts wait COOLDOWN.
     */
    public static final int FIRST_ARRIVAL = 400;
    public static final int COOLDOWN = 2400;
    private static final double NEARBY = 16.0;

    private int timer = FIRST_ARRIVAL;

    public RatNestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.RAT_NEST_ENTITY, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            RatNestBlockEntity entity) {
        // The level check comes first, so client levels never decrement the timer. Because the
        // decrement is prefix, a timer of 400 reaches 0 on the 400th server tick, and only then
        // does the method go on.
        if (!(level instanceof ServerLevel serverLevel) || --entity.timer > 0) {
            return;
        }
        // The reset happens before the checks, so a blocked attempt still waits a full cooldown.
        entity.timer = COOLDOWN;
        entity.setChanged();
        // The box is the nest's block grown by 16 in every direction; tamed rats inside it do not
        // block an arrival.
        boolean wildRatNearby = !serverLevel.getEntitiesOfClass(RatEntity.class,
                new AABB(pos).inflate(NEARBY), rat -> !rat.isTame()).isEmpty();
        if (!wildRatNearby && serverLevel.getBlockState(pos.above()).isAir()) {
            entity.moveIn(serverLevel, pos);
        }
    }

    private void moveIn(ServerLevel serverLevel, BlockPos pos) {
        RatEntity rat = ModEntities.RAT.create(serverLevel, EntitySpawnReason.SPAWNER);
        // The spawn is skipped when the factory returns null, with the timer already reset.
        if (rat == null) {
            return;
        }
        // Centered on the block, slightly above its base, facing a random yaw between 0 and 360
        // degrees.
        rat.snapTo(pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                serverLevel.getRandom().nextFloat() * 360.0f, 0.0f);
        rat.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWNER, null);
        serverLevel.addFreshEntity(rat);
        serverLevel.sendParticles(ParticleTypes.POOF, pos.getX() + 0.5, pos.getY() + 0.8,
                pos.getZ() + 0.5, 12, 0.3, 0.2, 0.3, 0.02);
        serverLevel.playSound(null, pos, SoundEvents.RABBIT_AMBIENT, SoundSource.NEUTRAL,
                1.0f, 1.4f);
    }

    /** Sets the ticks left until the next rat arrives. */
    public void setTimer(int ticks) {
        this.timer = ticks;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.timer = input.getIntOr("ArrivalTimer", FIRST_ARRIVAL);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("ArrivalTimer", this.timer);
    }
}
