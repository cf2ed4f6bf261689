/*
 * Drives tamed rats through scavenger and guard charm behaviour on a stone floor, checking their
 * actions, targets and the owner's chat after fixed numbers of server ticks. Each test builds its
 * rat with rat, places loot with put and moves time forward with tick. The lead helper sends the
 * LEAD wheel command from the client side, and said counts the owner's chat lines for an event.
 * Loot counts as unlooted while it still has a loot table, so clearing the table marks it as
 * taken.
 */
package dev.ixdebex.entity;

import static dev.ixdebex.ModItems.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.entity.EntitySpawnReason.SPAWNER;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.*;
import dev.ixdebex.network.WhistlePayload;
import dev.ixdebex.storage.BagContents;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;

import org.junit.jupiter.api.*;

/** J13 scavenger charm with the wheel's LEAD, J14 guard charm. */
class ScavengerGuardTest extends HostTest {
    /**
     * The spawn point of every rat and the centre that find searches from.
     */
    static final BlockPos O = new BlockPos(0, 0, 0);

    @BeforeEach
    void start() {
        // Starts the client for alex before each test, since lead sends from the client side.
        Minecraft.start(alex);
        // Lays a 61 by 61 stone floor at y -1 under the spawn point, so that rats and players at y
        // 0 stand on ground and the chest at x 20 can be walked to.
        for (int x = -30; x <= 30; x++)
            for (int z = -30; z <= 30; z++) level.setBlock(new BlockPos(x, -1, z), STONE.defaultBlockState(), 3);
    }

    /**
     * Feeds cheese until isTame turns true, so the helper works however many feedings taming
     * takes. It then equips a leather saddlebag whose CHARMS component holds the one given charm.
     */
    RatEntity rat(Charm charm) {
        RatEntity rat = ModEntities.RAT.spawn(level, O, SPAWNER);
        while (!rat.isTame()) use(rat, new ItemStack(CHEESE));
        ItemStack bag = new ItemStack(LEATHER_SADDLEBAG);
        bag.set(ModComponents.CHARMS, BagContents.of(List.of(new ItemStack(CHARMS.get(charm)))));
        use(rat, bag);
        // Gives alex a homing whistle in the off hand before any LEAD command is sent.
        alex.setItemInHand(OFF_HAND, new ItemStack(HOMING_WHISTLE));
        return rat;
    }

    /**
     * Places the block at y 0 and gives it a loot table key when it is a randomizable container or
     * a brushable block. Any other block, such as a vault, is placed without one.
     */
    BlockPos put(Block block, int x, int z) {
        BlockPos pos = new BlockPos(x, 0, z);
        var loot = ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/x"));
        level.setBlock(pos, block.defaultBlockState(), 3);
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity chest) chest.setLootTable(loot);
        // Brushable blocks take a seed with the table, passed here as 0.
        if (level.getBlockEntity(pos) instanceof BrushableBlockEntity brush) brush.setLootTable(loot, 0);
        return pos;
    }

    void tick(int n) { server.tick(n); }

    /**
     * Sends the LEAD command as its enum ordinal, with -1 as the payload's second value.
     */
    void lead() { ClientPlayNetworking.send(new WhistlePayload(WheelCommand.LEAD.ordinal(), -1)); }

    /**
     * Matches variants 1 to 3 of the event's unnamed line. For example, said("lead_wait") counts
     * messages equal to the translation of ixdebex.chat.lead_wait.unnamed.1, .2 or .3.
     */
    long said(String event) {
        var lines = IntStream.of(1, 2, 3).mapToObj(i -> Component.translatable("ixdebex.chat." + event + ".unnamed." + i).getString());
        // The list is built once, because the receiver of a method reference is evaluated when the
        // reference is created; the stream itself could not be read again for each message.
        return alex.messages().stream().filter(lines.toList()::contains).count();
    }

    @Test
    void scavengerPointsOutLootAndLeadsTheOwnerThere() {
        RatEntity rat = rat(Charm.SCAVENGER);
        BlockPos chest = put(CHEST, 20, 0);
        tick(40);
        assertEquals(1, said("scavenger_found"));
        assertEquals(RatAction.STARE, rat.getAction());
        lead();
        assertEquals(chest, rat.getLeadTarget());
        tick(150);
        assertEquals(1, said("lead_wait"));
        alex.setPos(14, 0, 0);
        tick(100);
        assertEquals(1, said("lead_arrived"));
        assertTrue(rat.isLeading());
        // Standing one block from the chest at x 20 ends the lead within a tick. No lead_stop line
        // is sent, so arrival ends it quietly.
        alex.setPos(19, 0, 0);
        tick(1);
        assertFalse(rat.isLeading());
        assertEquals(0, said("lead_stop"));
    }

    /**
     * Searches around O for the nearest unlooted block within range. It hands on the player so
     * that a vault can check whether that player was already rewarded.
     */
    BlockPos find(int range, ServerPlayer player) { return RatEntity.findLoot(level, O, range, player); }

    @Test
    void findLootCountsUnlootedFindsStrictlyInRangeNearestFirst() {
        BlockPos chest = put(CHEST, 2, 0), sand = put(SUSPICIOUS_SAND, 0, 6), vault = put(VAULT, -4, 0);
        ((ChestBlockEntity) level.getBlockEntity(chest)).setLootTable(null);
        ((BrushableBlockEntity) level.getBlockEntity(sand)).setLootTable(null, 0);
        // The chest at distance 2 and the sand at distance 6 have lost their tables, so the vault
        // at distance 4 is the only find left.
        assertEquals(vault, find(32, alex));
        ((VaultBlockEntity) level.getBlockEntity(vault)).getServerData().addToRewardedPlayers(alex);
        assertNull(find(32, alex));
        // Without a player, the vault's rewarded list is not consulted, so it is still returned.
        assertEquals(vault, find(32, null));
        put(SUSPICIOUS_SAND, 0, 6);
        assertEquals(sand, find(32, alex));
        put(CHEST, 2, 0);
        // With the chest at distance 2 and the sand at distance 6 both unlooted again, the nearer
        // chest wins.
        assertEquals(chest, find(32, alex));
        // The chest is exactly 2 blocks away, so a range of 2 excluding it shows the range bound
        // is strict.
        assertNull(find(2, alex));
    }

    @Test
    void aFindIsAnnouncedOnceAndShownAgainAfter200Ticks() {
        RatEntity rat = rat(Charm.SCAVENGER);
        put(CHEST, 10, 0);
        // The chest at x 10 is not yet announced by tick 60. It is shown by tick 210, and the
        // barrel placed after that brings a second announcement within 40 more ticks.
        tick(60);
        assertEquals(RatAction.NONE, rat.getAction());
        tick(150);
        assertEquals(RatAction.STARE, rat.getAction());
        assertEquals(1, said("scavenger_found"));
        put(BARREL, 0, 5);
        tick(40);
        assertEquals(2, said("scavenger_found"));
    }

    @Test
    void leadStopsOnSecondLeadAndQuietlyOnTakenLootTimeoutSitOrKnockout() {
        RatEntity rat = rat(Charm.SCAVENGER);
        lead();
        // A lead with nothing to find only says lead_none.
        assertEquals(1, said("lead_none"));
        BlockPos chest = put(CHEST, 20, 0);
        lead();
        // The first of these two calls starts a lead and the second ends it, which gives the one
        // lead_stop line.
        lead();
        assertFalse(rat.isLeading());
        assertEquals(1, said("lead_stop"));
        lead();
        // Still leading after 3600 ticks but not after 3700, so the lead timeout falls between the
        // two.
        tick(3600);
        assertTrue(rat.isLeading());
        tick(100);
        assertFalse(rat.isLeading());
        lead();
        ((ChestBlockEntity) level.getBlockEntity(chest)).setLootTable(null);
        tick(60);
        assertFalse(rat.isLeading());
        put(CHEST, 20, 0);
        lead();
        // An empty-hand use makes the rat sit, which ends the lead and clears its action.
        use(rat, ItemStack.EMPTY);
        tick(1);
        assertFalse(rat.isLeading());
        assertEquals(RatAction.NONE, rat.getAction());
        lead();
        rat.hurtServer(level, rat.damageSources().generic(), 50);
        tick(1);
        assertFalse(rat.isLeading());
        // Every end after the second lead was quiet, so the count of lead_stop lines stays at 1.
        assertEquals(1, said("lead_stop"));
    }

    @Test
    void leadIsLostAfterSixFailedPaths() {
        RatEntity rat = rat(Charm.SCAVENGER);
        put(CHEST, 8, 0);
        // A two-high stone column stands between the spawn point and the chest at x 8. The lead
        // holds at tick 75 and is lost with one lead_lost line by tick 85.
        put(STONE, 4, 0);
        level.setBlock(new BlockPos(4, 1, 0), STONE.defaultBlockState(), 3);
        lead();
        tick(75);
        assertTrue(rat.isLeading());
        tick(10);
        assertFalse(rat.isLeading());
        assertEquals(1, said("lead_lost"));
    }

    @Test
    void guardAttacksWhoeverHurtsTheOwner() {
        // Both rats spawn at O and belong to alex; only the one carrying the guard charm should
        // react.
        RatEntity rat = rat(Charm.GUARD), idle = rat(Charm.SCAVENGER);
        ServerPlayer steve = server.addPlayer("Steve");
        steve.setPos(5, 0, 0);
        steve.attack(alex);
        tick(40);
        assertSame(steve, rat.getTarget());
        // Steve's health dropping below 19 shows the rat attacked him, rather than only targeting
        // him.
        assertTrue(steve.getHealth() < 19);
        assertNull(idle.getTarget());
    }

    @Test
    void guardSkipsExcludedKindsAndStopsWhenSittingOrSwitchedOff() {
        RatEntity rat = rat(Charm.GUARD);
        // None of these kinds is picked as a target when alex hits it. The wolf and horse are
        // tamed first, so those are the owner's own animals.
        for (EntityType<?> type : List.of(CREEPER, GHAST, ARMOR_STAND, ModEntities.RAT, WOLF, HORSE)) {
            Entity e = type.spawn(level, O, SPAWNER);
            if (type == WOLF) ((TamableAnimal) e).tame(alex);
            if (e instanceof AbstractHorse tamed) tamed.setTamed(true);
            alex.attack(e);
            tick(2);
            assertNull(rat.getTarget());
        }
        var horse = HORSE.spawn(level, O, SPAWNER);
        var wolf = WOLF.spawn(level, O, SPAWNER);
        // This wolf belongs to Steve, not alex, so it is a valid target.
        wolf.tame(server.addPlayer("Steve"));
        alex.attack(horse);
        tick(1);
        assertSame(horse, rat.getTarget());
        // Sitting stops the attack on the horse, so its health holds at 15 for 40 ticks.
        use(rat, ItemStack.EMPTY);
        tick(40);
        assertEquals(15, horse.getHealth());
        use(rat, ItemStack.EMPTY);
        alex.attack(wolf);
        tick(40);
        // After standing again, the rat goes for the wolf alex hit, which leaves it at 11.
        assertEquals(11, wolf.getHealth());
        alex.setShiftKeyDown(true);
        use(rat, ItemStack.EMPTY);
        // Opens the rat's menu with a sneak-use, then sends button 0 to switch its one charm, the
        // guard, off. The wolf's health then stays at 11.
        alex.containerMenu.clickMenuButton(alex, 0);
        tick(40);
        assertEquals(11, wolf.getHealth());
    }
}
