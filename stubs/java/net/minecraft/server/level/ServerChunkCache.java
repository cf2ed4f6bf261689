// Stand-in for Minecraft's ServerChunkCache: only what the mod and its jobs use.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/** A server level's chunks. */
public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    /** The chunk if it is loaded; never loads one. */
    public @Nullable LevelChunk getChunkNow(int x, int z) { return level.loadedChunk(x, z); }
}
