/*
 * Drives the homing whistle and the whistle wheel with Alex on a running server. The item test
 * uses the whistle on a rat bed, on another block and in the air. It checks setting homes, calling
 * rats, the cooldown, and sending rats home with their cargo unloaded into a chest by the bed. The
 * wheel tests start a client, hold key 82, hover or click buttons and read the drawn text. The
 * rest send WhistlePayload directly to check how the server picks a target and what it says when
 * no rat fits.
 */
package dev.ixdebex;

import static dev.ixdebex.WheelCommand.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.client.WhistleWheelScreen;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.network.WhistlePayload;
import dev.ixdebex.storage.BagContents;

import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J6 (homing whistle) and J7 (whistle wheel, key R = 82). */
class WhistleTest extends HostTest {
    final ItemStack whistle = new ItemStack(ModItems.HOMING_WHISTLE);

    /**
     * Creates a rat at height 0 tamed by owner. Any charms go into the charms component of the
     * saddlebag at index 3 of SADDLEBAGS, and the rat wears that bag.
     */
    RatEntity rat(ServerPlayer owner, double x, double z, Charm... charms) {
        RatEntity rat = ModEntities.RAT.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        rat.setPos(x, 0, z);
        rat.tame(owner);
        if (charms.length > 0) {
            ItemStack bag = new ItemStack(ModItems.SADDLEBAGS.get(3));
            bag.set(ModComponents.CHARMS, BagContents.of(Stream.of(charms).map(c -> new ItemStack(ModItems.CHARMS.get(c))).toList()));
            rat.setBag(bag);
        }
        level.addFreshEntity(rat);
        return rat;
    }

    Minecraft client() {
        alex.getInventory().add(whistle);
        return Minecraft.start(alex);
    }

    void says(String text) {
        assertEquals(text, alex.messages().getLast());
    }

    void key(Minecraft mc) {
        mc.pressKey(82);
        mc.tick();
    }

    /**
     * A null target is sent as id -1, leaving the server to pick the nearest fitting rat or say
     * why none fits.
     */
    void send(WheelCommand command, RatEntity target) {
        ClientPlayNetworking.send(new WhistlePayload(command.ordinal(), target == null ? -1 : target.getId()));
    }

    @Test
    void whistleCallsSendsHomeAndSetsBed() {
        // The bed is at x 8 and the chest sits beside it. The stone two blocks off gives a plain
        // block to call rats to.
        BlockPos bed = new BlockPos(8, 0, 0), chest = bed.offset(1, 0, 0), stone = new BlockPos(0, 0, 2);
        level.setBlock(bed, ModBlocks.RAT_BED.defaultBlockState(), 3);
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        alex.setItemInHand(MAIN_HAND, whistle);
        alex.useItemOn(bed, Direction.UP);
        says("None of your rats are near.");
        RatEntity near = rat(alex, 10, 0, Charm.FETCH), far = rat(alex, 40, 0);
        near.bagStorage().setItem(0, new ItemStack(Items.IRON_INGOT, 5));
        near.bagStorage().setChanged();
        RatEntity other = rat(server.addPlayer("Steve"), 5, 0);
        // Only Alex's rat at x 10, two blocks from the bed, gets the home. The rat at 40 and
        // Steve's rat at 5 do not, and setting the home leaves near at x 10.
        alex.useItemOn(bed, Direction.UP);
        says("Home set for 1 rat(s).");
        assertTrue(near.hasHome() && !far.hasHome() && !other.hasHome());
        assertEquals(10, near.getX());
        // Using the whistle on another block calls Alex's two rats: far comes to x 0, while
        // Steve's rat stays at 5.
        alex.useItemOn(stone, Direction.UP);
        says("Called 2 rat(s).");
        assertTrue(far.getX() == 0 && other.getX() == 5);
        // 19 ticks after the call the whistle still answers PASS. One more tick completes the
        // 20-tick cooldown.
        server.tick(19);
        assertEquals(InteractionResult.PASS, alex.useItem(MAIN_HAND)); // 20-tick cooldown
        server.tick(1);
        // A sneaking use in the air sends home only the rat that has a home. It lands on the bed
        // and sits, and its 5 iron ingots end up in the chest's first slot.
        alex.setShiftKeyDown(true);
        alex.useItem(MAIN_HAND);
        says("Sent 1 rat(s) home.");
        assertEquals(bed, near.blockPosition());
        assertTrue(near.isOrderedToSit() && !far.isOrderedToSit());
        assertEquals(5, ((Container) level.getBlockEntity(chest)).getItem(0).getCount());
    }

    @Test
    void wheelKeyOpensWheelAndCommandsRunOnServer() {
        RatEntity rat = rat(alex, 0, 2);
        // Yaw 0 faces +z, where the rat stands two blocks ahead, and pitch 35 tilts the view down
        // toward it.
        alex.snapTo(0, 0, 0, 0, 35); // looking at the rat
        Minecraft mc = client();
        key(mc);
        assertInstanceOf(WhistleWheelScreen.class, mc.gui.screen());
        // (294, 104) lies about 62 from the wheel centre (240, 135) at -30 degrees, the second
        // button clockwise from the top. Releasing the key then sends that command.
        mc.moveMouse(294, 104); // STAY
        mc.render();
        mc.releaseKey(82);
        says("Your rat stays.");
        assertTrue(rat.isOrderedToSit());
    }

    /** The line under each hovered button, clockwise from the top, then the name above. */
    String wheel(Minecraft mc) {
        key(mc);
        StringBuilder out = new StringBuilder();
        // Steps 0 to 5 hover the six buttons at radius 62 around (240, 135), one every 60 degrees
        // clockwise from the top (-90 degrees). Step 6 rests on the centre. After each render the
        // last drawn line is the button's hint, but on the centre the name is the third line from
        // the end. The regex keeps the quoted text and ends it with "|".
        for (int i = 0; i <= 6; i++) {
            double a = Math.toRadians(-90 + 60 * i), r = i < 6 ? 62 : 0;
            mc.moveMouse(240 + r * Math.cos(a), 135 + r * Math.sin(a));
            mc.render();
            out.append(mc.drawn().get(mc.drawn().size() - (i < 6 ? 1 : 3)).replaceAll("text \"(.*)\" .*", "$1|"));
        }
        mc.releaseKey(82);
        return out.toString();
    }

    @Test
    void wheelGreysOutCommandsWithReasonsAndNamesTarget() {
        alex.snapTo(0, 0, 0, 0, 35);
        Minecraft mc = client();
        // With no rats, all six buttons share one reason and the centre shows "Nearest rat".
        assertEquals("No rats nearby|".repeat(6) + "Nearest rat|", wheel(mc));
        rat(alex, 0, 2);
        RatEntity far = rat(alex, 20, 0, Charm.SCAVENGER, Charm.CAMP);
        far.setHome(GlobalPos.of(level.dimension(), new BlockPos(0, 0, 0)));
        // Looking at the plain rat names it "Rat" and judges commands by it: no home, no Scavenger
        // or Camp charm. The far rat with both charms and a home lies outside bag reach.
        assertEquals("Rats come to you.|Sit or stand up.|No home set|Needs the Scavenger charm|Needs the Camp charm|"
                + "No bags in reach|Rat|", wheel(mc));
        alex.snapTo(0, 0, 0, 180, 0);
        // Facing away, the target is the nearest fitting rat. Home and lead now work, and camp
        // fails only because it is day.
        assertEquals("Rats come to you.|Sit or stand up.|Rats go to their bed.|Lead you to loot.|Only at night|"
                + "No bags in reach|Nearest rat|", wheel(mc));
        // Each wheel call ends hovering the centre, so releasing there sends nothing and Alex gets
        // no message.
        assertTrue(alex.messages().isEmpty()); // released in the dead zone
    }

    @Test
    void withoutWhistleNoWheelAndServerRefuses() {
        RatEntity rat = rat(alex, 10, 0);
        Minecraft mc = Minecraft.start(alex);
        // Without a whistle the key opens no screen and the server answers instead.
        key(mc);
        assertNull(mc.gui.screen());
        says("You need a homing whistle.");
        mc.releaseKey(82);
        alex.getInventory().add(whistle);
        key(mc);
        // The whistle is removed after the wheel opens. The click on the top button, 62 above the
        // centre, still reaches the server, which refuses again and leaves the rat at x 10.
        alex.getInventory().setItem(0, ItemStack.EMPTY);
        mc.click(240, 73); // CALL, by click
        assertEquals(List.of("You need a homing whistle.", "You need a homing whistle."), alex.messages());
        assertEquals(10, rat.getX());
    }

    @Test
    void serverTargetsOwnRatWithin64ElsePicksNearestFittingOrSaysWhy() {
        client();
        ServerPlayer steve = server.addPlayer("Steve");
        RatEntity lent = rat(steve, 3, 0, Charm.FETCH);
        // A rat of another player is no target until that player trusts Alex. After that, BAGS on
        // it opens its menu for Alex.
        send(CALL, lent);
        says("You have no rats here.");
        server.runCommand(steve, "rat trust Alex");
        send(BAGS, lent);
        assertSame(lent, ((RatMenu) alex.containerMenu).rat());
        alex.closeContainer();
        RatEntity out = rat(alex, 2, 0), next = rat(alex, 5, 0), away = rat(alex, 0, 70, Charm.CAMP);
        // out takes 100 damage, and the later call shows it no longer answers.
        out.hurtServer(level, out.damageSources().generic(), 100);
        // away is 70 blocks off, beyond 64, so it is no target. STAY then falls to the nearest
        // fitting rat: next sits, and neither out nor away does.
        send(STAY, away); // beyond 64: no target
        assertTrue(next.isOrderedToSit() && !out.isOrderedToSit() && !away.isOrderedToSit());
        int told = alex.messages().size();
        send(STAY, out); // a target that fails: nothing
        // STAY on out added no message, so the next five sends give exactly the five messages
        // checked below, in order.
        send(HOME, null);
        send(LEAD, null);
        send(CAMP, next);
        send(CAMP, null);
        send(BAGS, null);
        assertEquals(List.of("No rat has a home here.", "No rat with a scavenger charm.", "No rat with a camp charm.",
                "Rats only camp at night.", "No rat with bags close enough."), alex.messages().subList(told, told + 5));
        // The bag-opening payload opens the menu of the nearest rat with bags in reach, which is
        // Steve's lent rat.
        ClientPlayNetworking.send(new WhistlePayload.OpenRatBagsPayload());
        assertSame(lent, ((RatMenu) alex.containerMenu).rat());
        send(CALL, away);
        says("Called 2 rat(s)."); // the knocked-out rat stays
    }
}
