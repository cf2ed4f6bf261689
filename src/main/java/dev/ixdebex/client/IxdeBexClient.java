/*
 * Sets up the client side: it registers the model layers, the rat renderer and the rat menu
 * screen, adds a tick handler that opens the whistle wheel from its key, and gives backpack
 * screens a tab for rat bags. The tab's icon and visibility both come from nearestRatBag through
 * suppliers, so they are re-evaluated rather than fixed when the screen opens. Clicking the tab
 * only sends a request payload to the server.
 */
package dev.ixdebex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ixdebex.IxdeBex;
import dev.ixdebex.ModEntities;
import dev.ixdebex.ModItems;
import dev.ixdebex.ModMenus;
import dev.ixdebex.client.compat.BackpacksClient;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.network.WhistlePayload;

import java.util.Comparator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class IxdeBexClient implements ClientModInitializer {
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(IxdeBex.id("main"));

    /**
     * Defaults to the R key, shown under the mod's own category.
     */
    public static final KeyMapping WHISTLE_WHEEL = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.ixdebex.whistle_wheel", InputConstants.Type.KEYSYM,
                    InputConstants.KEY_R, CATEGORY));

    @Override
    public void onInitializeClient() {
        ModelLayerRegistry.registerModelLayer(RatModel.LAYER, RatModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(SaddlebagModel.LAYER, SaddlebagModel::createLayer);
        EntityRendererRegistry.register(ModEntities.RAT, RatRenderer::new);
        MenuScreens.register(ModMenus.RAT, RatScreen::new);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Draining every buffered click each tick means presses made while a screen is open
            // are discarded rather than opening the wheel later.
            while (WHISTLE_WHEEL.consumeClick()) {
                if (client.gui.screen() == null) {
                    WhistleWheelScreen.open(client);
                }
            }
        });

        /* Backpack screens get a tab, placed from the screen's layout, that opens the
         * bags of the nearest rat. */
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (BackpacksClient.isBackpackScreen(screen)) {
                // The position is recomputed from the layout on each query: x sits 21 pixels left
                // of the first value, and y is the second value plus 4 plus 24 per unit of the
                // third. With a third value of 2, the tab sits 52 below the second.
                Screens.getWidgets(screen).add(new TabButton(
                        () -> BackpacksClient.backpackScreenLayout(screen)[0] - 21,
                        () -> BackpacksClient.backpackScreenLayout(screen)[1] + 4
                                + BackpacksClient.backpackScreenLayout(screen)[2] * 24,
                        () -> nearestRatBag(client),
                        () -> !nearestRatBag(client).isEmpty(),
                        Component.translatable("ixdebex.gui.open_rat"),
                        () -> ClientPlayNetworking.send(
                                new WhistlePayload.OpenRatBagsPayload())));
            }
        });
    }

    /** The rat bag this tab would open — the tab hides when there is none in reach. */
    private static ItemStack nearestRatBag(Minecraft client) {
        // Without a player or level there is nothing to search, and the empty stack hides the tab.
        if (client.player == null || client.level == null) {
            return ItemStack.EMPTY;
        }
        // The box is widened by REACH and the predicate repeats the exact distance test, keeping
        // only owned rats with bags. The nearest by squared distance supplies its tier, whose
        // ordinal indexes SADDLEBAGS.
        return client.level.getEntitiesOfClass(RatEntity.class,
                        client.player.getBoundingBox().inflate(RatMenu.REACH),
                        rat -> rat.isOwnedBy(client.player)
                                && rat.getBagTier() != null
                                && rat.distanceTo(client.player) <= RatMenu.REACH).stream()
                .min(Comparator.comparingDouble(
                        r -> r.distanceToSqr(client.player)))
                .map(rat -> new ItemStack(
                        ModItems.SADDLEBAGS.get(rat.getBagTier().ordinal())))
                .orElse(ItemStack.EMPTY);
    }
}
