// Stand-in for Minecraft's Level: only what the mod and its jobs use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/** A world: chunks of blocks with their block entities, entities and players, and a clock. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    protected final Map<ChunkPos, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<Player> players = new ArrayList<>();
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    /** The client shows the server's own levels, so every level is a server one. */
    public boolean isClientSide() { return false; }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    @Override
    public RandomSource getRandom() { return random; }

    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.of(); }

    // --- time ---

    public long getDayTime() { return dayTime; }

    /** Night runs from 13000 to 23000 of each 24000-tick day; without a clock it is neither dark nor bright. */
    public boolean isDarkOutside() {
        long t = Math.floorMod(getDayTime(), 24000L);
        return !dimensionType.hasFixedTime() && t >= 13000 && t < 23000;
    }

    public boolean isBrightOutside() { return !dimensionType.hasFixedTime() && !isDarkOutside(); }

    // --- chunks and blocks ---

    /** The chunk, loaded (created empty) if it wasn't. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(this));
    }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public boolean isLoaded(BlockPos pos) { return chunks.containsKey(ChunkPos.containing(pos)); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return getChunkAt(pos).getBlockEntity(pos); }

    /** Sets a block (flags are for neighbour updates and client sync, which need nothing here). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return !getChunkAt(pos).setBlockState(pos, state).equals(state);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** A block event (e.g. a chest lid), handled by the block at once. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (state.is(block)) state.triggerEvent(this, pos, id, param);
    }

    // --- entities ---

    public boolean addFreshEntity(Entity entity) {
        List<? extends Entity> list = entity instanceof Player ? players : entities;
        if (list.contains(entity)) return false;
        if (entity.level() != this) entity.setLevel(this);
        if (entity instanceof Player player) players.add(player);
        else entities.add(entity);
        return true;
    }

    /** Host: takes an entity out of this level without removing it (a player changing level). */
    public void removeEntity(Entity entity) {
        if (entity instanceof Player player) players.remove(player);
        else entities.remove(entity);
    }

    public List<? extends Player> players() { return players; }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        for (Player p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** Every entity in the level that is not removed, players included. */
    protected List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities.size() + players.size());
        for (Entity e : entities) if (!e.isRemoved()) all.add(e);
        for (Entity e : players) if (!e.isRemoved()) all.add(e);
        return all;
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity e : allEntities()) if (e.getId() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    // --- effects: sounds and entity events only reach clients, which show nothing of them ---

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
