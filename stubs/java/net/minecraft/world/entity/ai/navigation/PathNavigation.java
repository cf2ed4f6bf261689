// Stand-in for Minecraft's PathNavigation: only what the mod and its jobs use.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Straight-line walking: each tick the mob moves towards the target by half its movement speed
 * times the speed modifier, and stops on arrival. There is no path when the target is not loaded
 * or a wall two blocks high stands on the straight line.
 */
public class PathNavigation {
    private final Mob mob;
    private @Nullable Vec3 target;
    private @Nullable Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        if (!canReach(new Vec3(x, y, z))) {
            stop();
            return false;
        }
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        boolean found = moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        if (found) targetEntity = entity;
        return found;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        Vec3 delta = target.subtract(mob.position());
        double distance = delta.length();
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed * 0.5;
        if (distance > 1.0E-4) {
            float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0F;
            mob.setYRot(yaw);
            mob.setYBodyRot(yaw);
        }
        if (distance <= step) {
            mob.setPos(target.x, target.y, target.z);
            stop();
        } else {
            Vec3 to = mob.position().add(delta.scale(step / distance));
            mob.setPos(to.x, to.y, to.z);
        }
    }

    private boolean canReach(Vec3 to) {
        Level level = mob.level();
        if (!level.isLoaded(BlockPos.containing(to.x, to.y, to.z))) return false;
        Vec3 from = mob.position();
        double distance = from.distanceTo(to);
        // The last block before the target is not checked: the target may be the block itself.
        for (double d = 0.5; d < distance - 1.0; d += 0.5) {
            Vec3 p = from.add(to.subtract(from).scale(d / distance));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos.above()).isAir()) return false;
        }
        return true;
    }
}
