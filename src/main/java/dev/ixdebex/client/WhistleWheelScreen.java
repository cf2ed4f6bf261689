package dev.ixdebex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ixdebex.Charm;
import dev.ixdebex.ModItems;
import dev.ixdebex.WheelCommand;
import dev.ixdebex.Whistle;
import dev.ixdebex.block.ModBlocks;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.menu.RatMenu;
import dev.ixdebex.network.WhistlePayload;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The whistle wheel — a ring of command buttons around the cursor. Every button carries
 * its own name, and the hovered one shows a one-line description, or why it is greyed out.
 * Click or let go of the key to commit.
 * <p>
 * By default the commands go to the <em>nearby</em> owned rats as a group. If you opened it
 * while looking at one of your own rats, that rat is the <em>target</em> instead, and every
 * command goes to that one rat only. The wheel names its target at the top.
 */
public class WhistleWheelScreen extends Screen {
    /**
     * RADIUS is the distance in pixels from the screen centre to each button's centre. BOX is the
     * side length of each square button.
     */
    private static final int RADIUS = 62;
    private static final int BOX = 34;

    /** A cursor this close to the middle chooses nothing. */
    private static final int DEAD_ZONE = 16;

    /** How far around the player owned rats are gathered for the wheel. */
    private static final double RANGE = 64.0;

    private final @Nullable RatEntity target;
    private final List<RatEntity> rats;
    private final Option[] options;
    /**
     * Holds -1 when no button is under the cursor. It is recomputed every frame while rendering
     * and again at the click position.
     */
    private int hovered = -1;

    /** {@code problem} is non-null when the button should be greyed out, and says why. */
    private record Option(WheelCommand command, ItemStack icon, @Nullable Component problem) {
    }

    /**
     * Each button's greyed-out reason is worked out once, here. It does not update while the wheel
     * stays open, even if night falls or a rat walks away.
     */
    public WhistleWheelScreen(@Nullable RatEntity target, List<RatEntity> rats) {
        super(Component.translatable("ixdebex.wheel.title"));
        this.target = target;
        this.rats = rats;

        // One button per WheelCommand constant. The declaration order sets each button's place
        // clockwise from the top.
        WheelCommand[] commands = WheelCommand.values();
        this.options = new Option[commands.length];
        for (int i = 0; i < commands.length; i++) {
            this.options[i] = new Option(commands[i], icon(commands[i]), problem(commands[i]));
        }
    }

    public static void open(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) return;

        if (!Whistle.hasWhistle(player)) {
            player.sendOverlayMessage(Component.translatable("ixdebex.message.no_whistle"));
            return;
        }

        // Owned rats in range, nearest first.
        List<RatEntity> rats = minecraft.level.getEntitiesOfClass(
                RatEntity.class,
                player.getBoundingBox().inflate(RANGE),
                rat -> rat.isOwnedBy(player)
        );
        rats.sort(Comparator.comparingDouble(rat -> rat.distanceToSqr(player)));

        // Looking at one of your own rats makes it the target of every command; otherwise
        // the whistle acts on the group.
        RatEntity target = minecraft.crosshairPickEntity instanceof RatEntity rat && rat.isOwnedBy(player)
                ? rat
                : null;

        minecraft.gui.setScreen(new WhistleWheelScreen(target, rats));
    }

    /**
     * This switch has no default, so a new WheelCommand constant will not compile until it gets an
     * icon here.
     */
    private static ItemStack icon(WheelCommand command) {
        Item item = switch (command) {
            case CALL -> ModItems.HOMING_WHISTLE;
            case STAY -> Items.LEAD;
            case HOME -> ModBlocks.RAT_BED_ITEM;
            case LEAD -> ModItems.CHARMS.get(Charm.SCAVENGER);
            case CAMP -> Items.HAY_BLOCK;
            case BAGS -> ModItems.LEATHER_SADDLEBAG;
        };
        return new ItemStack(item);
    }

    /**
     * Why this command would do nothing, or {@code null} if it will.
     */
    private @Nullable Component problem(WheelCommand command) {
        // With no nearby rats and no target, every button shows the same reason. A target on its
        // own is enough even when the list is empty.
        if (rats.isEmpty() && target == null) return Component.translatable("ixdebex.wheel.no_rats");

        // Dereferenced for CAMP and BAGS. open() only builds the screen after checking that the
        // player is non-null.
        LocalPlayer player = Minecraft.getInstance().player;
        return switch (command) {
            case CALL, STAY -> null;
            case HOME -> any(RatEntity::hasHome)
                    ? null
                    : Component.translatable("ixdebex.wheel.no_home");
            case LEAD -> any(rat -> rat.showsCharm(Charm.SCAVENGER))
                    ? null
                    : Component.translatable("ixdebex.wheel.needs_charm", Charm.SCAVENGER.displayName());
            case CAMP -> {
                if (!any(rat -> rat.showsCharm(Charm.CAMP))) {
                    yield Component.translatable("ixdebex.wheel.needs_charm", Charm.CAMP.displayName());
                }
                if (!isCampNight(player.level())) yield Component.translatable("ixdebex.wheel.not_night");
                yield null;
            }
            // Uses true distance, not squared. A bagged rat 16.0 blocks away still counts.
            case BAGS -> any(rat -> rat.getBagTier() != null && rat.distanceTo(player) <= RatMenu.REACH)
                    ? null
                    : Component.translatable("ixdebex.wheel.bags_too_far");
        };
    }

    /** Does this condition hold for the chosen rat, or for any of the nearby group? */
    private boolean any(Predicate<RatEntity> test) {
        // When there is a target, the group list is ignored entirely.
        return target != null ? test.test(target) : rats.stream().anyMatch(test);
    }

    /** Night, somewhere the sky exists to be dark. */
    private static boolean isCampNight(Level level) {
        // Dimensions without sky light, or with a fixed time, never count as camp night, however
        // dark they are.
        return level.isDarkOutside() && level.dimensionType().hasSkyLight() && !level.dimensionType().hasFixedTime();
    }

    /** The game keeps running while the wheel is open. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0x60000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int cx = this.width / 2;
        int cy = this.height / 2;
        // Hovering follows the render-time mouse position, so keyboard release commits whatever
        // was last drawn as hovered.
        hovered = optionAt(mouseX - cx, mouseY - cy);

        for (int i = 0; i < options.length; i++) {
            Option option = options[i];
            // Button 0 sits straight up at -90°. With six buttons the step is 60°, so button 1 is
            // at -30°. Screen y grows downward, so the ring runs clockwise.
            double angle = Math.toRadians(-90 + (i * 360.0 / options.length));
            // The angle gives the button's centre, and BOX / 2 shifts it to the top-left corner.
            // For button 0, x = cx - 17 and y = cy - 62 - 17.
            int x = cx + (int) Math.round(Math.cos(angle) * RADIUS) - BOX / 2;
            int y = cy + (int) Math.round(Math.sin(angle) * RADIUS) - BOX / 2;

            boolean ready = option.problem() == null;
            int fill = i == hovered
                    ? (ready ? 0xE0407A38 : 0xE0703030)
                    : 0xC0202020;
            graphics.fill(x, y, x + BOX, y + BOX, fill);
            graphics.fill(x, y, x + BOX, y + 1, 0x80FFFFFF);

            // A 16px item drawn at BOX / 2 - 8 = 9 is centred horizontally.
            graphics.item(option.icon(), x + BOX / 2 - 8, y + 5);
            if (!ready) graphics.fill(x + 1, y + 1, x + BOX - 1, y + BOX - 1, 0x90000000);

            int labelColor = ready ? 0xFFFFFFFF : 0xFF808080;
            graphics.centeredText(font, option.command().displayName(), x + BOX / 2, y + BOX - 10, labelColor);
        }

        // Who the commands go to, above the ring.
        int above = cy - RADIUS - BOX / 2 - 14;
        int below = cy + RADIUS + BOX / 2 + 6;

        Component who = target != null ? target.getDisplayName() : Component.translatable("ixdebex.wheel.nearest");
        graphics.centeredText(font, who, cx, above, 0xFFFFD27F);

        // Below the ring: why the hovered button is greyed out, or what it does, or a hint
        // when nothing is hovered.
        if (hovered >= 0) {
            Option option = options[hovered];
            Component line = option.problem() != null
                    ? option.problem()
                    : Component.translatable("ixdebex.wheel." + option.command().name().toLowerCase() + ".desc");
            backing(graphics, line, cx, below);
            graphics.centeredText(font, line, cx, below, option.problem() != null ? 0xFFFF8080 : 0xFFFFFFFF);
        } else {
            Component hint = Component.translatable("ixdebex.wheel.hint");
            backing(graphics, hint, cx, below);
            graphics.centeredText(font, hint, cx, below, 0xFFA0A0A0);
        }
    }

    private void backing(GuiGraphicsExtractor graphics, Component text, int cx, int y) {
        // Four pixels of padding each side. The strip runs from 3px above to 11px below the text's
        // y.
        int half = font.width(text) / 2 + 4;
        graphics.fill(cx - half, y - 3, cx + half, y + 11, 0xC0000000);
    }

    /** Which button is under the cursor, or -1 for the dead zone at the centre. */
    private int optionAt(double dx, double dy) {
        // Compared squared to avoid a square root: a cursor within 16px of the centre selects
        // nothing.
        if (dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE) return -1;
        // atan2 puts 0° at the right, so adding 90 puts 0° at the top, matching the draw order.
        // Rounding gives each button the wedge within half a step of its angle. Straight down: 90
        // + 90 = 180, and 180 / 60 = 3. Upper-left: -45 / 60 rounds to -1, which wraps to 5.
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        double step = 360.0 / options.length;
        return Mth.positiveModulo((int) Math.round(degrees / step), options.length);
    }

    private void choose() {
        // A greyed-out button or no button at all still closes the wheel, just without a command.
        if (hovered >= 0 && options[hovered].problem() == null) {
            // The command goes as its ordinal, so reordering WheelCommand changes what each number
            // means. A target id of -1 means the nearby group.
            ClientPlayNetworking.send(new WhistlePayload(
                    options[hovered].command().ordinal(),
                    target != null ? target.getId() : -1
            ));
        }
        onClose();
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        // Let go of the wheel key to use the hovered button.
        if (IxdeBexClient.WHISTLE_WHEEL.matches(event)) {
            choose();
            return true;
        }
        return super.keyReleased(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any mouse button commits, aimed at the click point rather than the last frame. A click
        // in the dead zone just closes the wheel.
        hovered = optionAt(event.x() - this.width / 2.0, event.y() - this.height / 2.0);
        choose();
        return true;
    }

    /**
     * Backup for the key release: if the bound keyboard key is no longer held, commit.
     */
    @Override
    public void tick() {
        InputConstants.Key key = KeyMappingHelper.getBoundKeyOf(IxdeBexClient.WHISTLE_WHEEL);
        // Only keyboard bindings are polled here. A wheel key bound to a mouse button is never
        // checked by this backup.
        if (key.getType() == InputConstants.Type.KEYSYM
                && !InputConstants.isKeyDown(minecraft.getWindow(), key.getValue())) {
            choose();
        }
    }
}
