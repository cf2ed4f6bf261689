// Stand-in for Minecraft's ItemEntity: only what the mod and its jobs use.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** A stack lying in the world, with a pickup delay and the UUID of whoever threw it. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private @Nullable UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(item);
    }

    /**
     * No data is synced here, while Minecraft syncs the stack to clients this way.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * This only counts the pickup delay down and discards an empty stack, while Minecraft also
     * moves, merges and ages the item and never counts down a delay of 32767.
     */
    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (item.isEmpty()) discard();
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { setPickUpDelay(10); }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); }

    /** The player who threw the item, if in this level. */
    public @Nullable Entity getOwner() {
        return thrower == null ? null : level().getPlayerByUUID(thrower);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
        output.putInt("PickupDelay", pickupDelay);
        if (thrower != null) output.store("Thrower", UUIDUtil.CODEC, thrower);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        thrower = input.read("Thrower", UUIDUtil.CODEC).orElse(null);
    }
}
