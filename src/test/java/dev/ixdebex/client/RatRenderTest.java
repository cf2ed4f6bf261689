/*
 * Checks the text lines a started client records when it draws a rat: the texture and order of
 * each model layer, the collar and pose sections inside a model line, and the name tag. start
 * places the player and then a fresh rat two blocks along z before starting the client, so every
 * test begins with the rat in view.
 */
package dev.ixdebex.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixdebex.HostTest;
import dev.ixdebex.ModComponents;
import dev.ixdebex.ModEntities;
import dev.ixdebex.ModItems;
import dev.ixdebex.entity.RatAction;
import dev.ixdebex.entity.RatCoat;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.storage.BagContents;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J22: the client draws a rat. */
class RatRenderTest extends HostTest {
    Minecraft mc;
    RatEntity rat;

    @BeforeEach
    void start() {
        alex.snapTo(0.5, 64, 0.5, 0, 40);
        rat = ModEntities.RAT.create(server.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        rat.setPos(0.5, 64, 2.5);
        server.overworld().addFreshEntity(rat);
        mc = Minecraft.start(alex);
    }

    /**
     * Drops the first recorded line, so here index 0 is the rat model, index 1 the bag layer when
     * there is one, and the last line the name tag; subList(1, size) needs at least one recorded
     * line.
     */
    List<String> draw() {
        mc.render();
        return mc.drawn().subList(1, mc.drawn().size());
    }

    /**
     * The greedy leading .* makes the last " name[" section win, so "... body[0.00,19.50,0.50
     * -0.35,0.00,0.00 1] ..." with name "body" yields the bracket text; a line without that
     * section comes back unchanged.
     */
    static String part(String model, String name) {
        return model.replaceAll(".* " + name + "\\[([^]]*)].*", "$1");
    }

    void bag(int tier) {
        ItemStack bag = new ItemStack(ModItems.SADDLEBAGS.get(tier));
        bag.set(ModComponents.BAG_CONTENTS, BagContents.of(List.of(new ItemStack(Items.BREAD))));
        rat.setBag(bag);
    }

    @Test
    void clientDrawsTameBaggedRatWithNameTag() {
        rat.tame(alex);
        rat.setCoat(RatCoat.WHITE);
        bag(1);
        List<String> drawn = draw();
        assertTrue(drawn.get(0).startsWith("model ixdebex:textures/entity/rat/rat_white.png order 0 ") && drawn.get(0).contains(" collar["));
        assertTrue(drawn.get(1).startsWith("model ixdebex:textures/entity/rat/saddlebag_iron.png order 1 "));
        assertEquals("name tag \"Rat (1/36)\"", drawn.getLast());

        rat.setCustomName(Component.literal("Nib"));
        rat.setBag(ItemStack.EMPTY);
        // A custom name replaces the counted default tag, and shows even with no bag.
        assertEquals("name tag \"Nib\"", draw().getLast());
    }

    @Test
    void everyCoatAndTierDrawsAShippedTexture() {
        Set<String> textures = new TreeSet<>();
        for (RatCoat coat : RatCoat.values()) {
            for (int tier = 0; tier < 4; tier++) {
                rat.setCoat(coat);
                bag(tier);
                // Field 1 of each line is the texture id; rewriting the namespace turns it into a
                // classpath path for the resource check below.
                draw().forEach(model -> textures.add(model.split(" ")[1].replace("ixdebex:", "/assets/ixdebex/")));
            }
        }
        // The TreeSet drops repeats, so all coat and tier combinations together use exactly eight
        // textures.
        assertEquals(8, textures.size());
        for (String png : textures) assertNotNull(getClass().getResource(png), png);
    }

    @Test
    void bagLayerOnlyWithBagOnVisibleRatCollarOnlyWhenTame() {
        assertFalse(draw().getFirst().contains(" collar["));
        bag(0);
        assertEquals(2, draw().size());
        rat.setInvisible(true);
        assertEquals(List.of(), draw());
    }

    @Test
    void posesBySittingActionAndKnockout() {
        bag(0);
        rat.setInSittingPose(true);
        assertEquals("0.00,19.50,0.50 -0.35,0.00,0.00 1", part(draw().get(0), "body"));

        rat.setInSittingPose(false);
        rat.setAction(RatAction.DIG, 20);
        assertEquals("0.00,19.00,-5.00 0.60,0.00,0.00 1", part(draw().get(0), "head"));

        rat.setAction(RatAction.SLEEP, 0);
        assertEquals("0.00,19.20,-4.50 0.50,0.00,0.00 1", part(draw().get(0), "head"));
        // The bag section takes the same position and rotation the sitting body had above, with 0
        // as its last field.
        assertEquals("0.00,19.50,0.50 -0.35,0.00,0.00 0", part(draw().get(1), "bags"));

        rat.tame(alex);
        // A standing rat's model line holds this fragment; taming first makes the lethal hit below
        // a knockout rather than a removal.
        String upright = "; 0.00 -1.00 0.00 ";
        assertTrue(draw().get(0).contains(upright));
        rat.hurtServer(server.overworld(), rat.damageSources().generic(), 100);
        // Laid on its side.
        assertFalse(draw().get(0).contains(upright));
    }
}
