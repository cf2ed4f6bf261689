// Stand-in for Minecraft's Entity: only what the mod and its jobs use.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private static int nextId;

    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    private double x, y, z;
    private float yRot, xRot;
    private boolean invisible, shiftKeyDown;
    private @Nullable Component customName;
    private @Nullable RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    /** Host: the level the entity is in (a player changing level). */
    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public RandomSource getRandom() { return random; }

    /**
     * Only counts ticks here, while Minecraft's Entity.tick also runs the entity's base tick.
     */
    public void tick() { tickCount++; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockY() { return (int) Math.floor(y); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Same level: moves; another level: a copy of this entity is made there and this one removed. */
    public @Nullable Entity teleport(TeleportTransition to) {
        ServerLevel dest = to.newLevel();
        Entity moved = this;
        if (dest != level) {
            moved = type.create(dest, EntitySpawnReason.DIMENSION_TRAVEL);
            if (moved == null) return null;
            ValueOutput out = new ValueOutput(new JsonObject());
            saveWithoutId(out);
            moved.load(new ValueInput(out.json()));
            remove(RemovalReason.CHANGED_DIMENSION);
        }
        moved.snapTo(to.position().x, to.position().y, to.position().z, to.yRot(), to.xRot());
        if (moved != this) dest.addFreshEntity(moved);
        to.postTeleportTransition().onTransition(moved);
        return moved;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public Direction getDirection() {
        return switch (Math.floorMod((int) Math.floor(yRot / 90.0F + 0.5F), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public float getBbWidth() { return type.width(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }

    public double getEyeY() { return y + type.eyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean isAlive() { return removalReason == null; }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    /**
     * Always true in this stub, unlike Minecraft, which tracks whether the entity stands on a
     * block.
     */
    public boolean onGround() { return true; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean isSpectator() { return false; }

    public @Nullable Component getCustomName() { return customName; }

    public void setCustomName(@Nullable Component name) { this.customName = name; }

    public boolean hasCustomName() { return customName != null; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    /**
     * Drops the sound, while Minecraft plays it at the entity unless the entity is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}

    public DamageSources damageSources() { return new DamageSources(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Writes the position and rotation as the flat numbers X, Y, Z, YRot and XRot, and the custom
     * name as plain text, while Minecraft stores Pos and Rotation lists and the name as a text
     * component.
     */
    public void saveWithoutId(ValueOutput output) {
        JsonObject json = output.json();
        json.addProperty("X", x);
        json.addProperty("Y", y);
        json.addProperty("Z", z);
        json.addProperty("YRot", yRot);
        json.addProperty("XRot", xRot);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        if (customName != null) json.addProperty("CustomName", customName.getString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        JsonObject json = input.json();
        snapTo(number(json, "X"), number(json, "Y"), number(json, "Z"), (float) number(json, "YRot"), (float) number(json, "XRot"));
        input.read("UUID", UUIDUtil.CODEC).ifPresent(id -> this.uuid = id);
        customName = json.has("CustomName") ? Component.literal(json.get("CustomName").getAsString()) : null;
        readAdditionalSaveData(input);
    }

    private static double number(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsDouble() : 0.0;
    }
}
