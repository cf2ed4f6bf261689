// Stand-in for Fabric API's EntitySleepEvents: only what the mod and its jobs use.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Asked when an entity tries to sleep on a block. */
public final class EntitySleepEvents {
    /** The first listener not answering PASS decides whether the block works as a bed. */
    public static final Event<AllowBed> ALLOW_BED = new Event<>(listeners -> (entity, pos, state, vanillaResult) -> {
        for (AllowBed listener : listeners) {
            EventResult result = listener.allowBed(entity, pos, state, vanillaResult);
            if (result != EventResult.PASS) return result;
        }
        return EventResult.PASS;
    });

    /** Each listener may change the direction the sleeper faces; they run in turn. */
    public static final Event<ModifySleepingDirection> MODIFY_SLEEPING_DIRECTION = new Event<>(listeners -> (entity, pos, direction) -> {
        for (ModifySleepingDirection listener : listeners) direction = listener.modifySleepDirection(entity, pos, direction);
        return direction;
    });

    /** A player's spawn point is set only if every listener allows it. */
    public static final Event<AllowSettingSpawn> ALLOW_SETTING_SPAWN = new Event<>(listeners -> (player, pos) -> {
        for (AllowSettingSpawn listener : listeners) {
            if (!listener.allowSettingSpawn(player, pos)) return false;
        }
        return true;
    });

    public interface AllowBed {
        /** vanillaResult: whether the game itself counts the block as a bed. */
        EventResult allowBed(LivingEntity entity, BlockPos sleepingPos, BlockState state, boolean vanillaResult);
    }

    public interface ModifySleepingDirection {
        @Nullable Direction modifySleepDirection(LivingEntity entity, BlockPos sleepingPos, @Nullable Direction sleepingDirection);
    }

    public interface AllowSettingSpawn {
        boolean allowSettingSpawn(Player player, BlockPos sleepingPos);
    }

    private EntitySleepEvents() {}
}
