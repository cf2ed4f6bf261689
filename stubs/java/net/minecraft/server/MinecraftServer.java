// Stand-in for Minecraft's MinecraftServer: only what the mod and its jobs use.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.jspecify.annotations.Nullable;

/**
 * An integrated server on a world folder: an overworld and a nether, players joining by name,
 * commands, recipes. Host calls: start, addPlayer, tick, save, stop, runCommand.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();

    private MinecraftServer(Path worldDir) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD, worldDir.resolve("overworld")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER, worldDir.resolve("the_nether")));
    }

    /** Host: runs the mods' "main" entrypoints (once per JVM), then opens the world folder. */
    public static MinecraftServer start(Path worldDir) {
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        MinecraftServer server = new MinecraftServer(worldDir);
        for (ServerLevel level : server.levels.values()) level.load();
        CommandRegistrationCallback.fire(server.commands.getDispatcher());
        return server;
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList getPlayerList() { return playerList; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /** Host: a player joins the overworld by name (offline UUID, stable across restarts). */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer online = playerList.getPlayerByName(name);
        if (online != null) return online;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(uuid, name));
        playerList.getPlayers().add(player);
        overworld().addNewPlayer(player);
        return player;
    }

    /** Host: one tick: every level (block entities, entities), then every player. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) player.tick();
    }

    public void tick(int times) { for (int i = 0; i < times; i++) tick(); }

    /** Host: a typed command line ("/" optional) run as the player; errors are told to the player. */
    public int runCommand(ServerPlayer player, String line) {
        return commands.performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** Host: writes every level and its saved data to the world folder. */
    public void save() { for (ServerLevel level : levels.values()) level.save(); }

    /** Host: saves, then lets the players go. */
    public void stop() {
        save();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            ((ServerLevel) player.level()).removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
        playerList.getPlayers().clear();
    }
}
