/*
 * Covers how a player handles rats: taming with food, the answers to owner, trusted player and
 * stranger, fitting and removing saddlebags, knockout against death, and rat state across a server
 * stop and restart. rat spawns one at the origin, tamed to the player if asked; use puts a stack
 * in a player's main hand and interacts with the rat; bag makes a saddlebag carrying charms. Tests
 * tick the server and read health, sitting, bags, item drops and messages.
 */
package dev.ixdebex.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.*;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.storage.BagContents;
import dev.trailpack.TrailPack;
import dev.trailpack.UpgradeItem;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.*;

/** J2, J3, J4, J23: a player tames, handles and hurts rats; the world saves and loads. */
class RatTest extends HostTest {

    @BeforeEach
    void start() {
        level.setBlockAndUpdate(new BlockPos(0, -1, -1), Blocks.STONE.defaultBlockState()); // floor for a camp
    }

    RatEntity rat(boolean tame) {
        RatEntity rat = ModEntities.RAT.spawn(level, new BlockPos(0, 0, 0), EntitySpawnReason.SPAWN_ITEM_USE);
        if (tame) rat.tame(alex);
        return rat;
    }

    /**
     * Returns the held stack itself, so a test can see how much the interaction used.
     */
    ItemStack use(ServerPlayer p, ItemStack held, RatEntity rat) {
        p.setItemInHand(MAIN_HAND, held);
        p.interactOn(rat, MAIN_HAND);
        return held;
    }

    /**
     * A saddlebag with the given charms and no contents component.
     */
    static ItemStack bag(Item... charms) {
        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG);
        bag.set(ModComponents.CHARMS, BagContents.of(Arrays.stream(charms).map(ItemStack::new).toList()));
        return bag;
    }

    long drops(Item item) { return level.getEntities(EntityType.ITEM, e -> e.getItem().is(item)).size(); }

    @Test
    void tamingTakesFoodAndWinsOneInThree() {
        ItemStack cheese = new ItemStack(ModItems.CHEESE, 30), bread = new ItemStack(Items.BREAD, 30);
        Set<RatCoat> coats = new HashSet<>();
        int tamed = 0;
        // Sixty rats alternate cheese and bread; both 30-stacks end empty, so each rat costs
        // exactly one item whether or not it is tamed.
        for (int i = 0; i < 60; i++) {
            RatEntity rat = rat(false);
            coats.add(rat.getCoat());
            use(alex, i % 2 == 0 ? cheese : bread, rat);
            if (rat.isOwnedBy(alex) && rat.isTame()) tamed++;
        }
        assertTrue(cheese.isEmpty() && bread.isEmpty());
        // A wide window around one in three, with twenty expected.
        assertTrue(tamed >= 5 && tamed <= 40);
        // Each success sends exactly one taming message.
        assertEquals(tamed, alex.messages().stream().filter(m -> m.matches("The rat (is yours|nibbles|has chosen).*")).count());
        assertTrue(coats.size() > 1);
    }

    @Test
    void tameRatAnswersOwnerTrustedAndStranger() {
        ServerPlayer steve = server.addPlayer("Steve");
        RatEntity rat = rat(true);
        // 10 damage leaves room for two feedings.
        rat.hurtServer(level, rat.damageSources().generic(), 10);
        steve.setShiftKeyDown(true);
        ItemStack cheese = use(steve, new ItemStack(ModItems.CHEESE, 5), rat);
        // Refused with nothing eaten, since Steve is not trusted yet.
        assertEquals(List.of("This rat is not yours."), steve.messages());
        server.runCommand(alex, "rat trust Steve");
        use(steve, cheese, rat);
        use(alex, cheese, rat);
        // One cheese each after the trust: 5 - 2 = 3 left, and 10 + 4 + 4 = 18 health.
        assertTrue(rat.getHealth() == 18 && cheese.getCount() == 3);

        // Empty-hand uses toggle sitting on and then off again.
        use(alex, ItemStack.EMPTY, rat);
        boolean sat = rat.isOrderedToSit();
        use(alex, ItemStack.EMPTY, rat);
        assertTrue(sat && !rat.isOrderedToSit());
        alex.setShiftKeyDown(true);
        use(alex, ItemStack.EMPTY, rat);
        assertEquals("This rat wears no saddlebag.", alex.messages().getLast());

        // A stranger cannot fit a bag; the owner fits one and the second use takes no more.
        ItemStack bags = use(steve, new ItemStack(ModItems.LEATHER_SADDLEBAG, 2), rat);
        assertEquals(2, bags.getCount());
        use(alex, bags, rat);
        use(alex, bags, rat);
        assertTrue(bags.getCount() == 1 && rat.getBag().is(ModItems.LEATHER_SADDLEBAG));
        // The player is still sneaking, so the empty hand opens the bag menu.
        use(alex, ItemStack.EMPTY, rat);
        assertInstanceOf(RatMenu.class, alex.containerMenu);
        alex.closeContainer();

        use(alex, new ItemStack(Items.SHEARS), rat);
        assertTrue(rat.getBag().isEmpty() && alex.getInventory().contains(s -> s.is(ModItems.LEATHER_SADDLEBAG)));
        rat.setBag(new ItemStack(ModItems.IRON_SADDLEBAG));
        // With slots 1 to 35 full, the sheared iron bag has no room and drops as an item entity.
        for (int i = 1; i < 36; i++) alex.getInventory().setItem(i, new ItemStack(Items.STONE));
        alex.interactOn(rat, MAIN_HAND);
        assertEquals(1, drops(ModItems.IRON_SADDLEBAG));

        rat.setBag(bag(ModItems.CHARMS.get(Charm.CAMP)));
        level.setDayTime(14000);
        use(alex, new ItemStack(Items.HAY_BLOCK), rat);
        assertEquals(RatAction.DIG, rat.getAction());
    }

    @Test
    void lethalDamageKnocksTameOutKillsWild() {
        RatEntity rat = rat(true), wild = rat(false), doomed = rat(true);
        // The first lethal hit knocks the rat out at 1 health; a second hit on the knocked-out rat
        // returns false.
        assertTrue(rat.hurtServer(level, alex.damageSources().playerAttack(alex), 50));
        assertFalse(rat.hurtServer(level, alex.damageSources().playerAttack(alex), 50));
        assertTrue(rat.isKnockedOut() && rat.getHealth() == 1.0F);
        use(alex, ItemStack.EMPTY, rat);
        // A knocked-out rat does not sit when used.
        assertFalse(rat.isOrderedToSit());
        server.tick(RatEntity.KNOCKED_OUT_TICKS - 1);
        assertTrue(rat.isKnockedOut());
        server.tick();
        // It wakes exactly at KNOCKED_OUT_TICKS, with 8 health.
        assertTrue(!rat.isKnockedOut() && rat.getHealth() == 8);
        assertTrue(String.join("|", alex.messages()).matches("Your rat (is knocked out|is down|needs a rest)!\\|Your rat (is back|wakes|shakes).*"));

        wild.setBag(new ItemStack(ModItems.IRON_SADDLEBAG));
        wild.hurtServer(level, alex.damageSources().playerAttack(alex), 20);
        doomed.hurtServer(level, doomed.damageSources().genericKill(), 50);
        // The wild rat dies from the attack and the kill damage removes even a tame rat; only the
        // wild rat's iron bag drops.
        assertTrue(wild.isRemoved() && doomed.isRemoved());
        assertEquals(1, drops(ModItems.IRON_SADDLEBAG));
    }

    @Test
    void saveAndLoadKeepRat() {
        RatEntity camper = rat(true), out = rat(true);
        camper.setCoat(RatCoat.WHITE);
        // Camp and lantern together: the light must not block the straw pile.
        ItemStack bag = bag(ModItems.CHARMS.get(Charm.CAMP), TrailPack.UPGRADES.get(UpgradeItem.Upgrade.LANTERN));
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(new ItemStack(ModItems.CHEESE, 5))));
        camper.setBag(bag.copy());
        GlobalPos home = GlobalPos.of(level.dimension(), new BlockPos(3, 0, 3));
        camper.setHome(home);
        camper.setChattiness(Chattiness.QUIET);
        level.setDayTime(14000);
        use(alex, new ItemStack(Items.HAY_BLOCK), camper);
        out.hurtServer(level, out.damageSources().generic(), 50);
        server.tick(50);
        BlockPos pile = camper.getCampPos(), light = pile.above();
        assertTrue(level.getBlockState(light).is(Blocks.LIGHT));
        server.stop();

        // The server and level fields are replaced, since the old server is stopped.
        server = MinecraftServer.start(world);
        level = server.overworld();
        // After the restart the two rats are told apart by whether they have a home.
        camper = level.getEntities(ModEntities.RAT, r -> r.hasHome()).getFirst();
        out = level.getEntities(ModEntities.RAT, r -> !r.hasHome()).getFirst();
        assertSame(RatCoat.WHITE, camper.getCoat());
        assertTrue(ItemStack.matches(bag, camper.getBag()));
        assertEquals(home, camper.getHome());
        assertEquals(Chattiness.QUIET, camper.getChattiness());
        assertEquals(pile, camper.getCampPos());
        assertTrue(out.isKnockedOut() && out.getBag().isEmpty());
        camper.setBag(ItemStack.EMPTY);
        server.tick(5);
        // Removing the bag clears the reloaded light block within five ticks.
        assertTrue(level.getBlockState(light).isAir());
        // Fifty ticks ran before the stop, so the remaining knockout time carried over the save.
        server.tick(RatEntity.KNOCKED_OUT_TICKS - 50);
        assertFalse(out.isKnockedOut());
    }
}
