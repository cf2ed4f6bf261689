/*
 * Exercises the /rat trust, untrust and trusted commands, typed by players on a fresh server. Alex
 * and Steve are recreated before each test. The tests cover what a trusted player may do with
 * another's rat, the message and return value of each command, and the trusted list surviving a
 * stop and restart of the same world folder.
 */
package dev.ixdebex;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J5: /rat trust, untrust and trusted, typed by players. */
class RatTrustTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer alex, steve;

    @BeforeEach
    void start() {
        server = MinecraftServer.start(world);
        alex = server.addPlayer("Alex");
        steve = server.addPlayer("Steve");
    }

    @Test
    void trustLendsTheRatAndUntrustTakesItBack() {
        RatEntity rat = ModEntities.RAT.create(server.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        server.overworld().addFreshEntity(rat);
        rat.tame(alex);
        rat.setBag(new ItemStack(ModItems.LEATHER_SADDLEBAG));
        rat.setHealth(10.0F);
        // A sneaking use asks for the rat's bag menu, as the later use after trusting shows.
        // Untrusted Steve is refused with a message.
        steve.setShiftKeyDown(true);
        steve.interactOn(rat, MAIN_HAND);
        assertEquals("This rat is not yours.", steve.messages().getLast());

        // A leading slash is accepted as well as none. A successful trust returns 1 and tells both
        // players.
        assertEquals(1, server.runCommand(alex, "/rat trust Steve"));
        assertEquals("Steve may now use your rats.", alex.messages().getLast());
        assertEquals("Alex trusts you with their rats.", steve.messages().getLast());
        steve.interactOn(rat, MAIN_HAND);
        assertInstanceOf(RatMenu.class, steve.containerMenu);
        steve.closeContainer();
        steve.setShiftKeyDown(false);
        steve.setItemInHand(MAIN_HAND, new ItemStack(ModItems.CHEESE, 2));
        steve.interactOn(rat, MAIN_HAND);
        // Feeding also works for a trusted player: the cheese raises the rat's health from 10 to
        // 14.
        assertEquals(14.0F, rat.getHealth());

        assertEquals(1, server.runCommand(alex, "rat untrust Steve"));
        assertEquals("Steve may no longer use your rats.", alex.messages().getLast());
        steve.interactOn(rat, MAIN_HAND);
        // After untrust, Steve's next use leaves health at 14, so feeding no longer takes effect.
        assertEquals(14.0F, rat.getHealth());
    }

    @Test
    void theListSurvivesARestartInOrderWithOfflinePlayersByUuid() {
        ServerPlayer bob = server.addPlayer("Bob");
        server.runCommand(alex, "rat trust Steve");
        server.runCommand(alex, "rat trust Bob");
        // Calling start() again reuses the @TempDir folder, so the new server loads the saved list
        // and adds only Alex and Steve back.
        server.stop();
        start();
        assertEquals(2, server.runCommand(alex, "rat trusted"));
        // Bob is not re-added, so he shows by UUID while Steve shows by name. Trust order is kept,
        // and the return value is the count, 2.
        assertEquals("Trusted: Steve, " + bob.getUUID(), alex.messages().getLast());
    }

    @Test
    void selfTrustDoubleTrustUnknownAndNotTrustedNames() {
        // Trusting yourself, untrusting someone not trusted and trusting an unknown name each
        // return 0 and leave the list empty.
        assertEquals(0, server.runCommand(alex, "rat trust Alex"));
        assertEquals("You can't trust yourself.", alex.messages().getLast());
        assertEquals(0, server.runCommand(alex, "rat untrust Steve"));
        assertEquals("Steve was not trusted.", alex.messages().getLast());
        assertEquals(0, server.runCommand(alex, "rat trust Nobody"));
        assertEquals(0, server.runCommand(alex, "rat trusted"));
        assertEquals("You trust nobody with your rats.", alex.messages().getLast());

        // Trusting Steve twice keeps a single entry, so trusted returns 1 and lists him once.
        server.runCommand(alex, "rat trust Steve");
        server.runCommand(alex, "rat trust Steve");
        assertEquals(1, server.runCommand(alex, "rat trusted"));
        assertEquals("Trusted: Steve", alex.messages().getLast());
    }
}
