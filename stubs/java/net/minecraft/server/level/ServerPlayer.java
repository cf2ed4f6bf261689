// Stand-in for Minecraft's ServerPlayer: only what the mod and its jobs use.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final List<String> messages = new ArrayList<>();
    private @Nullable AbstractContainerMenu clientMenu;
    private int containerCounter;
    private @Nullable BlockPos respawnPosition;
    private @Nullable Direction bedOrientation;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, server); }

    /** Host: the resolved texts told to this player, oldest first. */
    public List<String> messages() { return messages; }

    public void sendSystemMessage(Component message) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + getGameProfile().name() + "] " + text);
    }

    @Override
    public void sendOverlayMessage(Component message) { sendSystemMessage(message); }

    /** Host: the open menu's client copy, or null. */
    public @Nullable AbstractContainerMenu clientMenu() { return clientMenu; }

    /**
     * Builds the server menu, and the client menu from the menu type (an extended menu's opening
     * data goes through its stream codec), links them for syncing and opens the client's screen.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        clientMenu = provider instanceof ExtendedMenuProvider<?> extended
                && menu.getType() instanceof ExtendedMenuType<?, ?> type
                ? fromWire(extended, type) : menu.getType().create(containerCounter, getInventory());
        containerMenu = menu;
        menu.linkClient(clientMenu);
        MenuScreens.open(clientMenu, getInventory(), provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @SuppressWarnings("unchecked")
    private <D> AbstractContainerMenu fromWire(ExtendedMenuProvider<?> provider, ExtendedMenuType<?, D> type) {
        return type.createFromWire(containerCounter, getInventory(), (D) provider.getScreenOpeningData(this));
    }

    @Override
    public void closeContainer() {
        boolean open = containerMenu != inventoryMenu;
        super.closeContainer();
        clientMenu = null;
        if (open) MenuScreens.close(getInventory());
    }

    /** Also keeps the open menu: closed when no longer valid, else synced to the client menu. */
    @Override
    public void tick() {
        super.tick();
        if (isSleeping() && (level().isBrightOutside() || !isBed(getSleepingPos().get()))) stopSleeping();
        if (containerMenu == inventoryMenu) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }

    /** Using the held item in the air: refused while the item cools down. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().use(level(), this, hand);
    }

    /**
     * Using the main hand on a block face: the block first (unless sneaking with an item), then the
     * item on the block, then the item in the air.
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        BlockState state = level().getBlockState(pos);
        if (!(isSecondaryUseActive() && !stack.isEmpty())) {
            InteractionResult result = state.useItemOn(stack, level(), this, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND) result = state.useWithoutItem(level(), this, hit);
            if (result.consumesAction()) return result;
        }
        if (!stack.isEmpty() && !getCooldowns().isOnCooldown(stack)) {
            InteractionResult result = stack.getItem().useOn(new UseOnContext(this, hand, pos, face));
            if (result.consumesAction()) return result;
        }
        return useItem(hand);
    }

    /**
     * Lies down on the block (true) if Fabric's ALLOW_BED lets it count as a bed, within reach, at
     * night in a level with a day cycle; the spawn point is set unless ALLOW_SETTING_SPAWN refuses.
     */
    public boolean startSleepInBed(BlockPos pos) {
        if (isSleeping() || !isAlive() || !isBed(pos) || level().dimensionType().hasFixedTime()
                || Math.abs(getX() - pos.getX() - 0.5) > 3.0 || Math.abs(getY() - pos.getY()) > 2.0
                || Math.abs(getZ() - pos.getZ() - 0.5) > 3.0) return false;
        if (EntitySleepEvents.ALLOW_SETTING_SPAWN.invoker().allowSettingSpawn(this, pos)) respawnPosition = pos;
        if (level().isBrightOutside()) return false;
        bedOrientation = EntitySleepEvents.MODIFY_SLEEPING_DIRECTION.invoker().modifySleepDirection(this, pos, null);
        setSleepingPos(pos);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        return true;
    }

    private boolean isBed(BlockPos pos) {
        return EntitySleepEvents.ALLOW_BED.invoker().allowBed(this, pos, level().getBlockState(pos), false) == EventResult.ALLOW;
    }

    /** Host: where the player respawns, or null when never set. */
    public @Nullable BlockPos getRespawnPosition() { return respawnPosition; }

    /** The direction the sleeper faces, as MODIFY_SLEEPING_DIRECTION left it. */
    public @Nullable Direction getBedOrientation() { return bedOrientation; }

    /** Another level: the player moves over and AFTER_PLAYER_CHANGE_LEVEL fires. */
    @Override
    public @Nullable Entity teleport(TeleportTransition to) {
        ServerLevel origin = level(), dest = to.newLevel();
        if (dest == origin) return super.teleport(to);
        origin.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
        setLevel(dest);
        snapTo(to.position().x, to.position().y, to.position().z, to.yRot(), to.xRot());
        dest.addNewPlayer(this);
        to.postTeleportTransition().onTransition(this);
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, dest);
        return this;
    }
}
