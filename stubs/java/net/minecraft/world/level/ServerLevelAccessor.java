// Stand-in for Minecraft's ServerLevelAccessor: only what the mod and its jobs use.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
