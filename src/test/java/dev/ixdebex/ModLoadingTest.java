/*
 * Boots a server with one player and a client, then checks in a single test that the mod is loaded
 * and that its content is registered under the ixdebex namespace. This covers the item, blocks,
 * block entity, entity, menu, data component, recipe serializer and serverbound payload. The same
 * test runs the rat command and the bed-sleep event. It also checks which mod items fill which
 * creative tabs, in what order, and which biomes let rats spawn.
 */
package dev.ixdebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.network.WhistlePayload;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.util.EventResult;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1: the loader starts the mod from fabric.mod.json and everything registers. */
class ModLoadingTest {
    @TempDir
    Path world;

    @Test
    void loadingRegistersContentTabsSpawnsAndCommands() {
        MinecraftServer server = MinecraftServer.start(world);
        ServerPlayer player = server.addPlayer("Alex");
        Minecraft.start(player);
        assertTrue(FabricLoader.getInstance().isModLoaded("ixdebex"));

        // Each registry lookup by id must return the very object the mod holds, so a wrong id or a
        // missed registration fails here.
        assertEquals(ModItems.CHEESE, BuiltInRegistries.ITEM.getValue(IxdeBex.id("cheese")));
        assertEquals(ModBlocks.RAT_NEST, BuiltInRegistries.BLOCK.getValue(IxdeBex.id("rat_nest")));
        assertEquals(ModBlocks.RAT_NEST_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(IxdeBex.id("rat_nest")));
        assertEquals(ModEntities.RAT, BuiltInRegistries.ENTITY_TYPE.getValue(IxdeBex.id("rat")));
        assertEquals(ModMenus.RAT, BuiltInRegistries.MENU.getValue(IxdeBex.id("rat")));
        assertEquals(ModComponents.BAG_CONTENTS, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(IxdeBex.id("bag_contents")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.getValue(IxdeBex.id("saddlebag_upgrade")));
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(WhistlePayload.TYPE));
        RatEntity rat = ModEntities.RAT.create(server.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        // getMaxHealth reads the max-health attribute, so this proves a freshly created rat got
        // its attribute setup.
        assertEquals(20.0F, rat.getMaxHealth());

        // With nobody trusted yet, the command returns 0 and answers with a message. RatTrustTest
        // shows the return value is the number of trusted players.
        assertEquals(0, server.runCommand(player, "rat trusted"));
        assertEquals("You trust nobody with your rats.", player.messages().getLast());
        // The sleep event allows a straw pile as a bed. For any other block, stone here, it
        // answers PASS and leaves the decision to other listeners and the game's usual rules.
        assertEquals(EventResult.ALLOW, EntitySleepEvents.ALLOW_BED.invoker().allowBed(player, player.blockPosition(),
                ModBlocks.STRAW_PILE.defaultBlockState(), false));
        assertEquals(EventResult.PASS, EntitySleepEvents.ALLOW_BED.invoker().allowBed(player, player.blockPosition(),
                Blocks.STONE.defaultBlockState(), false));

        // The tab's whole display list must equal this list. Order therefore counts, and so does
        // the absence of anything else: every saddlebag tier, then the charms in the map's value
        // order, then whistle, rat bed and nest.
        List<Item> tools = items(CreativeModeTabs.TOOLS_AND_UTILITIES);
        List<Item> expected = new ArrayList<>(ModItems.SADDLEBAGS);
        expected.addAll(ModItems.CHARMS.values());
        expected.addAll(List.of(ModItems.HOMING_WHISTLE, ModBlocks.RAT_BED_ITEM, ModBlocks.RAT_NEST_ITEM));
        assertEquals(expected, tools);
        // The food and spawn-egg tabs must each hold only one mod item.
        assertEquals(List.of(ModItems.CHEESE), items(vanillaTab("food_and_drinks")));
        assertEquals(List.of(ModItems.RAT_SPAWN_EGG), items(vanillaTab("spawn_eggs")));

        // All six listed temperate biomes must include rats. Desert and nether wastes are checked
        // as samples of biomes that must not.
        var spawning = BiomeModifications.biomesSpawning(ModEntities.RAT);
        for (var biome : List.of(Biomes.FOREST, Biomes.TAIGA, Biomes.SAVANNA, Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.MEADOW)) {
            assertTrue(spawning.contains(biome), biome.toString());
        }
        assertTrue(!spawning.contains(Biomes.DESERT) && !spawning.contains(Biomes.NETHER_WASTES));
    }

    /**
     * Maps each display stack to its item and keeps the tab's order, so the list comparisons above
     * also check ordering.
     */
    private static List<Item> items(ResourceKey<CreativeModeTab> tab) {
        return CreativeModeTabs.tab(tab).getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    /**
     * Builds a tab key in the minecraft namespace, so vanilla tabs can be named by their plain
     * ids.
     */
    private static ResourceKey<CreativeModeTab> vanillaTab(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }
}
