// Stand-in for Minecraft's ServerLevel: only what the mod and its jobs use.
package net.minecraft.server.level;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** A level on the server: ticks, saves to and loads from its folder (level.json and data/). */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final Path folder;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, Path folder) {
        super(dimension, type);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    @Nullable LevelChunk loadedChunk(int x, int z) { return chunks.get(new ChunkPos(x, z)); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @SuppressWarnings("unchecked")
    @Override
    public List<ServerPlayer> players() { return (List<ServerPlayer>) (List<?>) players; }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) found.add(p);
        return found;
    }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /**
     * The position is ignored here and a fresh instance is returned, whereas Minecraft derives it
     * from the difficulty, the day time, the moon phase and the chunk's inhabited time.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : allEntities()) if (e.getType() == type && filter.test((T) e)) found.add((T) e);
        return found;
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    /**
     * The reason is ignored in this stub, whereas Minecraft removes the player with it as the
     * entity's removal reason.
     */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { removeEntity(player); }

    /** Particles only reach clients, which show nothing of them: none is sent. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    /** Host: one game tick: the clock, block entity tickers, then entities (players tick from the server). */
    public void tick() {
        // Unlike Minecraft, this tick has no weather and no random or scheduled block ticks, and
        // block entities run before entities, which is the reverse of Minecraft's order.
        if (!dimensionType().hasFixedTime()) dayTime++;
        for (LevelChunk chunk : List.copyOf(chunks.values())) {
            for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
                if (chunk.getBlockEntity(be.getBlockPos()) == be) tickBlockEntity(be);
            }
        }
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // --- saving: blocks with their block entities, and entities other than players ---

    /** Host: writes the level to level.json and its saved data to data/. */
    public void save() {
        JsonObject root = new JsonObject();
        root.addProperty("DayTime", dayTime);
        JsonArray blocks = new JsonArray();
        for (LevelChunk chunk : chunks.values()) {
            for (Map.Entry<BlockPos, BlockState> e : chunk.getBlockStates().entrySet()) {
                JsonObject block = new JsonObject();
                block.add("Pos", BlockPos.CODEC.encode(e.getKey()));
                block.addProperty("Block", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
                JsonObject props = new JsonObject();
                e.getValue().getValues().forEach((p, v) -> props.addProperty(p.getName(), v.toString()));
                block.add("Properties", props);
                BlockEntity be = chunk.getBlockEntity(e.getKey());
                if (be != null) {
                    ValueOutput out = new ValueOutput(new JsonObject());
                    be.saveWithoutMetadata(out);
                    block.add("BlockEntity", out.json());
                }
                blocks.add(block);
            }
        }
        root.add("Blocks", blocks);
        JsonArray saved = new JsonArray();
        for (Entity entity : entities) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            if (entity.isRemoved() || id == null) continue;
            ValueOutput out = new ValueOutput(new JsonObject());
            out.json().addProperty("id", id.toString());
            entity.saveWithoutId(out);
            saved.add(out.json());
        }
        root.add("Entities", saved);
        try {
            Files.createDirectories(folder);
            Files.writeString(folder.resolve("level.json"), new GsonBuilder().setPrettyPrinting().create().toJson(root),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    /** Host: reads back what save wrote, if there is anything. */
    public void load() {
        Path file = folder.resolve("level.json");
        if (!Files.exists(file)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dayTime = root.get("DayTime").getAsLong();
        for (JsonElement element : root.getAsJsonArray("Blocks")) {
            JsonObject saved = element.getAsJsonObject();
            BlockPos pos = BlockPos.CODEC.decode(saved.get("Pos"));
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(saved.get("Block").getAsString()));
            if (block == null) continue;
            BlockState state = block.defaultBlockState();
            for (Property<?> p : block.getStateDefinition().getProperties()) {
                JsonElement value = saved.getAsJsonObject("Properties").get(p.getName());
                if (value != null) state = withValue(state, p, value.getAsString());
            }
            setBlock(pos, state, 3);
            BlockEntity be = getBlockEntity(pos);
            if (be != null && saved.has("BlockEntity")) be.loadWithComponents(new ValueInput(saved.getAsJsonObject("BlockEntity")));
        }
        for (JsonElement element : root.getAsJsonArray("Entities")) {
            JsonObject saved = element.getAsJsonObject();
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(saved.get("id").getAsString()));
            Entity entity = type == null ? null : type.create(this, EntitySpawnReason.LOAD);
            if (entity == null) continue;
            entity.load(new ValueInput(saved));
            addFreshEntity(entity);
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.parse(value));
    }
}
