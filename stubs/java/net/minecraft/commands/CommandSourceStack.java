// Stand-in for Minecraft's CommandSourceStack: only what the mod and its jobs use.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player, or none for the server itself. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Told to the player in red; printed for the server. */
    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED));
        else System.out.println("[server] " + message.getString());
    }
}
