package dev.ixdebex;

import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.block.StrawPileBlock;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.network.WhistlePayload;
import dev.ixdebex.recipe.SaddlebagUpgradeRecipe;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for the Handy Rat mod.
 */
public class IxdeBex implements ModInitializer {
    public static final String MOD_ID = "ixdebex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds "ixdebex:<path>", e.g. id("rat") gives ixdebex:rat. The path must be a valid
     * identifier path.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Recipe data refers to this serializer by the id ixdebex:saddlebag_upgrade.
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("saddlebag_upgrade"), SaddlebagUpgradeRecipe.SERIALIZER);

        // Calling each init() loads its class, so its static fields register now, during mod
        // initialisation. ModEntities also adds the rat's spawns and WhistlePayload its payloads.
        ModComponents.init();
        ModEntities.init();
        ModItems.init();
        ModBlocks.init();
        ModMenus.init();
        WhistlePayload.init();

        // /rat trust|untrust|trusted — owners lending rights over their rats to other players.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                RatTrust.registerCommands(dispatcher));

        // Rats follow their owner when the owner changes level.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(RatEntity::followOwnerToLevel);

        // Straw piles work as beds: sleeping on them is allowed, keeps the sleeper's facing,
        // and does not set a spawn point.
        EntitySleepEvents.ALLOW_BED.register((entity, pos, state, vanillaResult) ->
                state.getBlock() instanceof StrawPileBlock ? EventResult.ALLOW : EventResult.PASS);
        // The sleeper keeps its current facing on a straw pile. Any other block keeps the
        // direction it was given.
        EntitySleepEvents.MODIFY_SLEEPING_DIRECTION.register((entity, pos, direction) ->
                entity.level().getBlockState(pos).getBlock() instanceof StrawPileBlock ? entity.getDirection() : direction);
        EntitySleepEvents.ALLOW_SETTING_SPAWN.register((player, pos) ->
                !(player.level().getBlockState(pos).getBlock() instanceof StrawPileBlock));

        // Creative tab entries.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> {
            // The order of accept calls is the order in the tab. Bags go leather to netherite, and
            // charms follow Charm declaration order through the EnumMap.
            for (Item bag : ModItems.SADDLEBAGS) output.accept(bag);
            for (Item charm : ModItems.CHARMS.values()) output.accept(charm);
            output.accept(ModItems.HOMING_WHISTLE);
            output.accept(ModBlocks.RAT_BED_ITEM);
            output.accept(ModBlocks.RAT_NEST_ITEM);
        });
        CreativeModeTabEvents.modifyOutputEvent(vanillaTab("food_and_drinks"))
                .register(output -> output.accept(ModItems.CHEESE));
        CreativeModeTabEvents.modifyOutputEvent(vanillaTab("spawn_eggs"))
                .register(output -> output.accept(ModItems.RAT_SPAWN_EGG));

        LOGGER.info("Handy Rat loaded");
    }

    /**
     * Key for a vanilla tab by its path, e.g. "spawn_eggs" gives minecraft:spawn_eggs.
     */
    private static ResourceKey<CreativeModeTab> vanillaTab(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }
}
