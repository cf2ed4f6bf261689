// Stand-in for Minecraft's LivingEntity: only what the mod and its jobs use.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private float health;
    private boolean dead;
    public float yBodyRot, yHeadRot;
    protected boolean jumping;
    private @Nullable LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    private @Nullable BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ATTACK_DAMAGE);
    }

    /**
     * Reads only the type's base values, so no modifiers apply here, unlike Minecraft, which reads
     * the entity's attribute map with its modifiers.
     */
    public double getAttributeValue(Attribute attribute) {
        AttributeSupplier base = getType().defaultAttributes();
        return base == null ? attribute.defaultValue() : base.values().getOrDefault(attribute, attribute.defaultValue());
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    /** Takes the damage; the attacker is remembered for the owner goals; death at zero health. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || isRemoved()) return false;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        // The full amount comes off the health here, while Minecraft's LivingEntity also weighs
        // armor and effects and the invulnerable time after a hit.
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        // Non-players are removed at once here, while Minecraft keeps a dying mob in the world for
        // its death animation before removing it.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public @Nullable LivingEntity getLastHurtMob() { return lastHurtMob; }

    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = tickCount;
        }
    }

    public boolean isSleeping() { return sleepingPos != null; }

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }

    public void setSleepingPos(BlockPos pos) { this.sleepingPos = pos; }

    public void stopSleeping() { this.sleepingPos = null; }

    public void setYBodyRot(float rot) { this.yBodyRot = rot; }

    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    /** The pickup animation; the stand-in has none. */
    public void take(Entity entity, int count) {}

    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return null; }

    protected @Nullable SoundEvent getDeathSound() { return null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.json().addProperty("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.json().has("Health") ? input.json().get("Health").getAsFloat() : getMaxHealth();
    }
}
