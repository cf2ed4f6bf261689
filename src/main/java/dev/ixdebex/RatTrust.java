/*
 * Keeps, for each server, the players each rat owner has trusted, and exposes this through the
 * trust query and the /rat commands. The state lives in the overworld's saved data: get loads or
 * creates it, and the commands change the shared trusted map and mark it dirty so the game writes
 * it back. On disk each owner maps to a list of UUIDs; in memory that becomes an insertion-ordered
 * set, so duplicates collapse and listing order follows the order players were added.
 */
package dev.ixdebex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Per-server state: the players each rat owner trusts with their rats (/rat trust).
 * Keyed by rat-owner UUID and stored with the overworld's saved data.
 */
public final class RatTrust extends SavedData {
    // Map keys are written as UUID strings.
    private static final Codec<Map<UUID, List<UUID>>> MAP_CODEC = Codec.unboundedMap(
            UUIDUtil.STRING_CODEC, UUIDUtil.CODEC.listOf());
    /**
     * Decoding builds an instance from the raw map and encoding reads it back through toMap, so
     * the codec round-trips through plain lists.
     */
    private static final Codec<RatTrust> CODEC = MAP_CODEC.xmap(RatTrust::new, RatTrust::toMap);
    /**
     * Saved under the id ixdebex:trust; RatTrust::new supplies an empty instance when nothing is
     * stored yet.
     */
    private static final SavedDataType<RatTrust> TYPE = new SavedDataType<>(IxdeBex.id("trust"), RatTrust::new, CODEC, null);

    /**
     * Maps an owner's UUID to the UUIDs they trust; an owner with no entry trusts nobody.
     */
    private final Map<UUID, Set<UUID>> trusted = new HashMap<>();

    private RatTrust() {}

    private RatTrust(Map<UUID, List<UUID>> raw) {
        // Copying each list into a LinkedHashSet drops repeated entries but keeps first-seen
        // order, so [A, B, A] becomes {A, B}.
        raw.forEach((owner, list) -> trusted.put(owner, new LinkedHashSet<>(list)));
    }

    private Map<UUID, List<UUID>> toMap() {
        Map<UUID, List<UUID>> raw = new HashMap<>();
        trusted.forEach((owner, set) -> raw.put(owner, new ArrayList<>(set)));
        return raw;
    }

    public static RatTrust get(MinecraftServer server) {
        // Always reads the overworld's storage, whatever level the caller is in, so all dimensions
        // share one trust table.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** Whether {@code owner} trusts {@code player} with their rats. */
    public static boolean trusts(MinecraftServer server, UUID owner, UUID player) {
        // An unknown owner falls back to an empty set, which gives false.
        return get(server).trusted.getOrDefault(owner, Set.of()).contains(player);
    }

    /** Registers /rat trust, /rat untrust, /rat trusted under a /rat root. */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rat")
                .then(Commands.literal("trust")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    var owner = ctx.getSource().getPlayerOrException();
                                    var friend = EntityArgument.getPlayer(ctx, "player");
                                    // Naming yourself is refused with a notice and result 0,
                                    // before any state changes.
                                    if (friend == owner) {
                                        owner.sendSystemMessage(Component.translatable("ixdebex.trust.self").withStyle(ChatFormatting.GRAY));
                                        return 0;
                                    }
                                    var trust = get(ctx.getSource().getServer());
                                    // Creates the owner's set on first use; adding a player who is
                                    // already trusted leaves the set unchanged but still sends
                                    // both messages.
                                    trust.trusted.computeIfAbsent(owner.getUUID(), u -> new LinkedHashSet<>()).add(friend.getUUID());
                                    trust.setDirty();
                                    owner.sendSystemMessage(Component.translatable("ixdebex.trust.added", friend.getDisplayName()).withStyle(ChatFormatting.GREEN));
                                    friend.sendSystemMessage(Component.translatable("ixdebex.trust.added_you", owner.getDisplayName()).withStyle(ChatFormatting.GREEN));
                                    return 1;
                                })))
                .then(Commands.literal("untrust")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    var owner = ctx.getSource().getPlayerOrException();
                                    var friend = EntityArgument.getPlayer(ctx, "player");
                                    var trust = get(ctx.getSource().getServer());
                                    // When the owner has no entry, the removal runs on a new empty
                                    // set that is then discarded, so removed is false and the map
                                    // stays as it was.
                                    boolean removed = trust.trusted.getOrDefault(owner.getUUID(), new LinkedHashSet<>()).remove(friend.getUUID());
                                    trust.setDirty();
                                    owner.sendSystemMessage(Component.translatable(removed ? "ixdebex.trust.removed" : "ixdebex.trust.not_trusted",
                                                    friend.getDisplayName())
                                            .withStyle(removed ? ChatFormatting.YELLOW : ChatFormatting.GRAY));
                                    // The result is 1 only when a player was actually removed.
                                    return removed ? 1 : 0;
                                })))
                .then(Commands.literal("trusted")
                        .executes(ctx -> {
                            var owner = ctx.getSource().getPlayerOrException();
                            var server = ctx.getSource().getServer();
                            var set = get(server).trusted.getOrDefault(owner.getUUID(), Set.of());
                            if (set.isEmpty()) {
                                owner.sendSystemMessage(Component.translatable("ixdebex.trust.none").withStyle(ChatFormatting.GRAY));
                                return 0;
                            }
                            List<String> names = new ArrayList<>();
                            for (var uuid : set) {
                                ServerPlayer online = server.getPlayerList().getPlayer(uuid);
                                // Players who are offline cannot be looked up here, so they appear
                                // as their raw UUID string.
                                names.add(online != null ? online.getGameProfile().name() : uuid.toString());
                            }
                            owner.sendSystemMessage(Component.translatable("ixdebex.trust.list", String.join(", ", names)).withStyle(ChatFormatting.AQUA));
                            // The command result is the number of trusted players.
                            return set.size();
                        })));
    }
}
