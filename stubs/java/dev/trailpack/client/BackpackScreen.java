// Stand-in for Trailpack's BackpackScreen: only what the mod and its jobs use.
package dev.trailpack.client;

import dev.trailpack.client.mixin.AbstractContainerScreenAccessor;
import dev.trailpack.menu.BackpackMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The backpack window. Mixins are not run, so this screen implements Trailpack's accessor
 * itself, as the mixin on AbstractContainerScreen would at load time.
 */
public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> implements AbstractContainerScreenAccessor {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");

    public BackpackScreen(BackpackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 114 + BackpackMenu.ROWS * 18);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int rowsHeight = BackpackMenu.ROWS * 18 + 17;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0, 0, 176, rowsHeight, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos + rowsHeight, 0, 126, 176, 96, 256, 256);
    }

    @Override
    public int trailpack$getLeftPos() {
        return leftPos;
    }

    @Override
    public int trailpack$getTopPos() {
        return topPos;
    }
}
