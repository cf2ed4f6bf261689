/*
 * Builds the rat's container screen on the client. The storage box is drawn from the vanilla chest
 * texture, and the charm, filter and crafting panels are stitched from the crafting table texture.
 * In init the box is shifted so there is room for the side panels. Small sprite buttons and, when
 * Backpacks is loaded, item-icon tabs are then placed around it. Every button only sends a
 * numbered menu button click to the server through pressMenuButton. What is drawn or shown each
 * frame (open filter, crafting panel, chattiness, charm states) is read back from the synced
 * RatMenu, so the screen itself keeps almost no state.
 */
package dev.ixdebex.client;

import dev.ixdebex.Charm;
import dev.ixdebex.IxdeBex;
import dev.ixdebex.RatUpgrade;
import dev.ixdebex.client.compat.BackpacksClient;
import dev.ixdebex.compat.Backpacks;
import dev.ixdebex.item.CharmItem;
import dev.ixdebex.menu.RatMenu;

import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Rat inventory screen: the rat's storage drawn from the vanilla chest texture, with the charm
 * panel on the right. Charm slots get a switch button and a filter button beside each stack;
 * every action round-trips to the server through menu buttons.
 */
public class RatScreen extends AbstractContainerScreen<RatMenu> {

    /**
     * Drawn in two parts: the top rows and header, and then the bottom border with the player
     * inventory.
     */
    private static final Identifier CHEST_TEXTURE = Identifier.withDefaultNamespace(
            "textures/gui/container/generic_54.png");
    /**
     * Supplies the panel corners and edges and the crafting arrow.
     */
    private static final Identifier PANEL_TEXTURE = Identifier.withDefaultNamespace(
            "textures/gui/container/crafting_table.png");
    private static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("container/slot");

    private static final Identifier SWITCH_ON = IxdeBex.id("container/switch_on");
    private static final Identifier SWITCH_OFF = IxdeBex.id("container/switch_off");
    private static final Identifier FILTER = IxdeBex.id("container/filter");
    private static final Identifier FILTER_OPEN = IxdeBex.id("container/filter_open");
    private static final Identifier SORT = IxdeBex.id("container/sort");
    private static final Identifier CAMP = IxdeBex.id("container/camp");
    /**
     * Indexed by the chattiness ordinal, so this array needs one sprite per constant, in
     * declaration order.
     */
    private static final Identifier[] CHATTINESS = {
            IxdeBex.id("container/chat_chatty"),
            IxdeBex.id("container/chat_quiet"),
            IxdeBex.id("container/chat_silent")
    };
    private static final Identifier STORE_INVENTORY = IxdeBex.id("container/store_inventory");
    private static final Identifier TAKE_ALL = IxdeBex.id("container/take_all");

    /** Rows in the storage window, taken from the menu data. */
    private final int rows;

    /**
     * The image is 223 wide, and its height grows 18 px per storage row: 3 rows give 168, with the
     * inventory label at 168 - 94 = 74.
     */
    public RatScreen(RatMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 223, 114 + menu.data().rows() * 18);
        // Read once here; the layout does not resize if the menu data changes later.
        this.rows = menu.data().rows();
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Keep room for the filter panel on the right and, with Backpacks, the crafting panel on the left.
        int rightSpace = 288;
        // The centred x is capped so 288 px stay free on the right, and max is applied last so the
        // left space wins on narrow screens. Example: width 400, box 223, centred 88, cap 400 -
        // 288 = 112, so 88; with Backpacks the result is max(140, 88) = 140. Widgets below use
        // this leftPos, so this step must come before them.
        int leftSpace = Backpacks.LOADED ? 140 : 0;
        this.leftPos = Math.max(leftSpace, Math.min((width - imageWidth) / 2, width - rightSpace));

        // Switch / filter buttons, paired beside each charm slot.
        for (int i = 0; i < menu.data().charmSlots(); i++) {
            // Charm slots sit one after another from charmStart().
            Slot slot = menu.getSlot(menu.charmStart() + i);
            // Each 9 px button pair spans slot.y - 1 to slot.y + 17, so the switch and filter
            // buttons fit the 18 px slot height, 18 px to the right of it.
            int x = leftPos + slot.x + 18;
            addRenderableWidget(new CharmButton(x, topPos + slot.y - 1, i, false));
            addRenderableWidget(new CharmButton(x, topPos + slot.y + 8, i, true));
        }

        // Offsets are taken from a right edge 7 px inside the 176-wide box.
        int right = leftPos + 176 - 7;
        addRenderableWidget(new CampButton(right - 71, topPos + 4));
        addRenderableWidget(new ChattinessButton(right - 55, topPos + 4));
        addRenderableWidget(new ActionButton(right - 35, topPos + 4, SORT, RatMenu.BUTTON_SORT, "ixdebex.gui.sort"));
        addRenderableWidget(new ActionButton(right - 23, topPos + 4, STORE_INVENTORY, RatMenu.BUTTON_STORE_INVENTORY, "ixdebex.gui.store_inventory"));
        addRenderableWidget(new ActionButton(right - 11, topPos + 4, TAKE_ALL, RatMenu.BUTTON_TAKE_ALL, "ixdebex.gui.take_all"));

        // Backpacks compat: tabs left of the box for the crafting panel and the first backpack.
        if (Backpacks.LOADED) {
            // Position and visibility come from suppliers read every frame, so the tabs follow
            // leftPos and the menu's state without being rebuilt.
            addRenderableWidget(new TabButton(() -> leftPos - 21, () -> topPos + 4,
                    () -> new ItemStack(Items.CRAFTING_TABLE),
                    () -> menu.hasUpgrade(RatUpgrade.CRAFTING),
                    Component.translatable("ixdebex.gui.crafting"),
                    () -> pressMenuButton(RatMenu.BUTTON_CRAFTING)));
            // The backpack tab drops 24 px (one 22 px tab plus a gap) only while the crafting tab
            // is shown above it.
            addRenderableWidget(new TabButton(() -> leftPos - 21,
                    () -> topPos + 4 + (menu.hasUpgrade(RatUpgrade.CRAFTING) ? 24 : 0),
                    () -> BackpacksClient.firstBackpack(minecraft.player),
                    () -> !BackpacksClient.firstBackpack(minecraft.player).isEmpty(),
                    Component.translatable("ixdebex.gui.open_backpack"),
                    BackpacksClient::openBackpack));
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The base background is drawn first, and the panels below draw over it.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;

        // The storage window, stitched from the double-chest texture.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CHEST_TEXTURE, x, y, 0, 0, 176, rows * 18 + 17, 256, 256);
        // The top part is rows * 18 + 17 px tall; the 96 px bottom part is taken from v = 126 and
        // placed right under it, e.g. at y + 71 for 3 rows.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CHEST_TEXTURE, x, y + rows * 18 + 17, 0, 126, 176, 96, 256, 256);

        // Charm panel to the right of the box.
        int charms = menu.data().charmSlots();
        // The panel is 14 px of padding plus 18 px per charm slot, e.g. 86 px for 4 charms.
        extractPanel(graphics, x + RatMenu.CHARM_PANEL_X, y + RatMenu.PANEL_Y, RatMenu.CHARM_PANEL_WIDTH, 14 + charms * 18);
        for (int i = 0; i < charms; i++) extractSlotBackground(graphics, menu.getSlot(menu.charmStart() + i));

        // The open filter panel, right of the charm panel.
        if (menu.openFilter() >= 0) {
            // A negative openFilter() means no filter is open; otherwise the panel and its
            // FILTER_SIZE slot frames are drawn.
            extractPanel(graphics, x + RatMenu.FILTER_PANEL_X, y + RatMenu.PANEL_Y, RatMenu.FILTER_PANEL_WIDTH, RatMenu.FILTER_PANEL_HEIGHT);
            for (int i = 0; i < CharmItem.FILTER_SIZE; i++) extractSlotBackground(graphics, menu.getSlot(menu.filterStart() + i));
        }

        // The Backpacks crafting panel, to the left, with the crafting table's arrow.
        if (menu.isCraftingOpen()) {
            // The 3x3 grid slots start at craftStart(). The result slot is separate, and the
            // crafting table's 22x15 arrow (u 90, v 35) sits 24 px left of it.
            extractPanel(graphics, x + RatMenu.CRAFT_PANEL_X, y + RatMenu.PANEL_Y, RatMenu.CRAFT_PANEL_WIDTH, RatMenu.CRAFT_PANEL_HEIGHT);
            for (int i = 0; i < 9; i++) extractSlotBackground(graphics, menu.getSlot(menu.craftStart() + i));
            extractSlotBackground(graphics, menu.getSlot(menu.resultIndex()));
            graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x + RatMenu.CRAFT_RESULT_X - 24, y + RatMenu.CRAFT_RESULT_Y, 90, 35, 22, 15, 256, 256);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Label positions are relative to the box: 185 lies past the 176 px chest on the right,
        // and -134 lies on the left crafting side. The labels outside the box are white with a
        // shadow; the filter label is the standard dark gray without one.
        graphics.text(font, Component.translatable("ixdebex.gui.charms"), 185, 3, 0xFFFFFFFF, true);
        if (menu.openFilter() >= 0) {
            graphics.text(font, Component.translatable("ixdebex.gui.filter"), 233, 19, 0xFF404040, false);
        }
        if (menu.isCraftingOpen()) {
            graphics.text(font, Component.translatable("ixdebex.gui.crafting"), -134, 3, 0xFFFFFFFF, true);
        }
    }

    private void extractSlotBackground(GuiGraphicsExtractor graphics, Slot slot) {
        // The 18x18 frame is offset 1 px up and left so it surrounds the 16 px item area at
        // slot.x, slot.y.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_SPRITE,
                leftPos + slot.x - 1, topPos + slot.y - 1, 18, 18);
    }

    /**
     * Draws a panel from the crafting table texture: fixed 4px corners, stretched edges and a
     * flat fill.
     */
    private static void extractPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        // The corners are copied 4 px square from the corners of the texture's 176x166 panel. The
        // edges stretch a 1 px strip across the span between the corners, and the centre is filled
        // flat. For width 40, the top edge is 32 px wide, sampled from a 1x4 strip. Width and
        // height should be at least 8 so the edge spans are not negative.
        int c = 4;
        int right = x + width - c;
        int bottom = y + height - c;
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, y, 0, 0, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, y, 176 - c, 0, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, bottom, 0, 166 - c, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, bottom, 176 - c, 166 - c, c, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x + c, y, c, 0, width - 2 * c, c, 1, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x + c, bottom, c, 166 - c, width - 2 * c, c, 1, c, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, x, y + c, 0, c, c, height - 2 * c, c, 1, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANEL_TEXTURE, right, y + c, 176 - c, c, c, height - 2 * c, c, 1, 256, 256);
        graphics.fill(x + c, y + c, right, bottom, 0xFFC6C6C6);
    }

    private void pressMenuButton(int buttonId) {
        // With no game mode (no client-side level interaction), the press does nothing. The server
        // acts on the id it receives.
        if (minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        }
    }

    /**
     * A small sprite button that is hidden and inactive unless {@link #shown()}; its tooltip is
     * replaced only when it changes.
     */
    private abstract static class SmallButton extends AbstractButton {
        /** The tooltip currently installed, or {@code null} while hidden. */
        @Nullable
        private Component shownTooltip;

        SmallButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty());
        }

        abstract boolean shown();

        abstract Identifier sprite();

        abstract Component tooltip();

        @Override
        public boolean isActive() {
            // A hidden button is also inactive, so it can't be clicked while invisible.
            return shown() && super.isActive();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // shown() is read once per frame, so the tooltip and the drawing agree.
            boolean shown = shown();

            // Only replace the tooltip when it changes.
            Component tooltip = shown ? tooltip() : null;
            // Comparing before setting avoids building a new Tooltip every frame. A hidden button
            // gets null, which removes its tooltip.
            if (!Objects.equals(tooltip, shownTooltip)) {
                shownTooltip = tooltip;
                setTooltip(tooltip != null ? Tooltip.create(tooltip) : null);
            }

            if (!shown) return;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite(), getX(), getY(), getWidth(), getHeight());
            if (isHovered()) {
                // The hover highlight is a translucent white fill over the sprite.
                graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0x50ffffff);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * The switch button beside each charm stack (or its filter button): shown only when the stack
     * can be switched or filtered, shows its current state, and presses straight through to the
     * server.
     */
    private final class CharmButton extends SmallButton {
        private final int index;
        private final boolean filter;

        CharmButton(int x, int y, int index, boolean filter) {
            super(x, y, RatMenu.BUTTON_WIDTH, 9);
            this.index = index;
            this.filter = filter;
        }

        private ItemStack charmStack() {
            return menu.getSlot(menu.charmStart() + index).getItem();
        }

        private @Nullable Charm charm() {
            // A stack that isn't a CharmItem, an empty slot included, gives null, and the button
            // then falls back to the Backpacks upgrade checks.
            return charmStack().getItem() instanceof CharmItem item ? item.charm() : null;
        }

        private @Nullable RatUpgrade upgrade() {
            return Backpacks.upgradeOf(charmStack());
        }

        private boolean enabled() {
            // A charm's own enabled flag wins; otherwise the Backpacks enabled flag of the stack
            // is used.
            return charm() != null ? CharmItem.isEnabled(charmStack()) : Backpacks.isEnabled(charmStack());
        }

        @Override
        boolean shown() {
            Charm charm = charm();
            // The filter button shows only for filterable charms. The switch shows for any charm,
            // and for an upgrade only if it is toggleable.
            if (filter) return charm != null && charm.filterable();
            RatUpgrade upgrade = upgrade();
            return charm != null || (upgrade != null && upgrade.toggleable());
        }

        @Override
        Identifier sprite() {
            // While this slot's filter panel is open, its button uses the open sprite.
            if (filter) return menu.openFilter() == index ? FILTER_OPEN : FILTER;
            return enabled() ? SWITCH_ON : SWITCH_OFF;
        }

        @Override
        Component tooltip() {
            // charm() reads the slot again, so the second call is wrapped in requireNonNull.
            // Non-charm stacks use their hover name.
            Component name = charm() != null ? Objects.requireNonNull(charm()).displayName() : charmStack().getHoverName();
            if (filter) return Component.translatable("ixdebex.gui.filter_button", name);
            return Component.translatable(enabled() ? "ixdebex.gui.switch_on" : "ixdebex.gui.switch_off", name);
        }

        @Override
        public void onPress(InputWithModifiers input) {
            // Switch presses send the slot index itself, and filter presses send BUTTON_FILTER +
            // index, e.g. BUTTON_FILTER + 2 for the third slot. The server must decode ids the
            // same way.
            pressMenuButton(filter ? RatMenu.BUTTON_FILTER + index : index);
        }
    }

    /** Always-shown button showing the current chattiness; pressing asks the server to change it. */
    private final class ChattinessButton extends SmallButton {
        ChattinessButton(int x, int y) {
            super(x, y, RatMenu.BUTTON_WIDTH, 11);
        }

        @Override
        boolean shown() {
            return true;
        }

        @Override
        Identifier sprite() {
            // The sprite follows the menu's synced chattiness, so it changes once the server has
            // applied the press.
            return CHATTINESS[menu.chattiness().ordinal()];
        }

        @Override
        Component tooltip() {
            return Component.translatable("ixdebex.gui.chattiness", menu.chattiness().displayName());
        }

        @Override
        public void onPress(InputWithModifiers input) {
            pressMenuButton(RatMenu.BUTTON_CHATTINESS);
        }
    }

    /** Camp button; only shown while {@link RatMenu#campReady()}. */
    private final class CampButton extends SmallButton {
        CampButton(int x, int y) {
            super(x, y, RatMenu.BUTTON_WIDTH, 11);
        }

        @Override
        boolean shown() {
            // The button appears and becomes clickable only while the menu reports the camp is
            // ready.
            return menu.campReady();
        }

        @Override
        Identifier sprite() {
            return CAMP;
        }

        @Override
        Component tooltip() {
            return Component.translatable("ixdebex.gui.camp");
        }

        @Override
        public void onPress(InputWithModifiers input) {
            pressMenuButton(RatMenu.BUTTON_CAMP);
        }
    }

    /** An always-shown corner button that just presses a menu button (sort / store / take all). */
    private final class ActionButton extends SmallButton {
        private final Identifier sprite;
        private final int buttonId;
        private final Component tooltip;

        ActionButton(int x, int y, Identifier sprite, int buttonId, String tooltipKey) {
            super(x, y, RatMenu.BUTTON_WIDTH, 11);
            this.sprite = sprite;
            this.buttonId = buttonId;
            // The tooltip is built once, since it never changes for this button.
            this.tooltip = Component.translatable(tooltipKey);
        }

        @Override
        boolean shown() {
            return true;
        }

        @Override
        Identifier sprite() {
            return sprite;
        }

        @Override
        Component tooltip() {
            return tooltip;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            pressMenuButton(buttonId);
        }
    }

}
