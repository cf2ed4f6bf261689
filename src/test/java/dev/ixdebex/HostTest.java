package dev.ixdebex;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import dev.ixdebex.entity.RatEntity;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in host on a fresh world folder with the player Alex. */
public abstract class HostTest {
    @TempDir
    protected Path world;
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer alex;

    @BeforeEach
    protected void startHost() {
        server = MinecraftServer.start(world);
        level = server.overworld();
        alex = server.addPlayer("Alex");
    }

    /** Alex uses held on rat with the main hand. */
    protected void use(RatEntity rat, ItemStack held) {
        alex.setItemInHand(MAIN_HAND, held);
        alex.interactOn(rat, MAIN_HAND);
    }
}
