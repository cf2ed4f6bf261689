// Stand-in for Minecraft's Minecraft: only what the mod and its jobs use.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The client of one server player, in the server's JVM. Its level is the server level itself, so
 * it sees the same entities and blocks; its player shares the server player's inventory and is
 * moved to the server player's place whenever the client acts.
 */
public class Minecraft {
    private static final double PICK_RANGE = 3.0;
    private static @Nullable Minecraft instance;

    public final LocalPlayer player;
    public Level level;
    public final Gui gui = new Gui(this);
    public final MultiPlayerGameMode gameMode;
    public @Nullable Entity crosshairPickEntity;
    public final Font font = new Font();
    private final Window window = new Window();
    private final ServerPlayer serverPlayer;
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private int mouseX;
    private int mouseY;
    private List<String> drawn = new ArrayList<>();

    private Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.player = new LocalPlayer(serverPlayer);
        this.level = serverPlayer.level();
        this.gameMode = new MultiPlayerGameMode(serverPlayer);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Host: starts the client for a joined player; the "client" entrypoints run once per JVM. */
    public static Minecraft start(ServerPlayer player) {
        instance = new Minecraft(player);
        MutableComponent.keybindResolver = KeyMapping::keyName;
        FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class,
                ClientModInitializer::onInitializeClient);
        instance.follow();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Host: the server player this client plays. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public boolean hasShiftDown() {
        return InputConstants.isKeyDown(window, 340) || InputConstants.isKeyDown(window, 344);
    }

    /** Host: one client tick: the open screen ticks, then END_CLIENT_TICK fires. */
    public void tick() {
        follow();
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host: a key goes down; with no screen open it counts as a click of the mappings bound to it. */
    public void pressKey(int key) {
        follow();
        window.setKey(key, true);
        if (gui.screen() == null) KeyMapping.click(key);
    }

    /** Host: a key comes up; an open screen hears it. */
    public void releaseKey(int key) {
        follow();
        window.setKey(key, false);
        Screen screen = gui.screen();
        if (screen != null) screen.keyReleased(new KeyEvent(key));
    }

    /** Host: moves the mouse without clicking. */
    public void moveMouse(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
    }

    /** Host: a left click at a point of the open screen. */
    public void click(double x, double y) {
        follow();
        moveMouse(x, y);
        Screen screen = gui.screen();
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** Host: draws the entities around the player that have renderers, then the open screen. */
    public void render() {
        follow();
        drawn = new ArrayList<>();
        SubmitNodeCollector nodes = new SubmitNodeCollector(drawn);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(64.0),
                entity -> EntityRendererRegistry.get(entity.getType()) != null)) {
            drawn.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " #" + entity.getId());
            renderer(entity.getType()).render(entity, nodes);
        }
        Screen screen = gui.screen();
        if (screen != null) screen.extractRenderState(new GuiGraphicsExtractor(drawn), mouseX, mouseY, 0.0F);
    }

    /** Host: the lines recorded by the last render(). */
    public List<String> drawn() {
        return drawn;
    }

    /** Host: the open menu is closed on the server, as the game's close packet does. */
    public void closeServerMenu() {
        serverPlayer.closeContainer();
    }

    private EntityRenderer<?, ?> renderer(EntityType<?> type) {
        return renderers.computeIfAbsent(type, t -> EntityRendererRegistry.get(t)
                .create(new EntityRendererProvider.Context(new EntityModelSet(ModelLayerRegistry::get))));
    }

    /** Catches up with the server player (place, facing, level) and picks the entity looked at. */
    private void follow() {
        level = serverPlayer.level();
        player.follow(serverPlayer);
        Vec3 eye = serverPlayer.getEyePosition();
        float pitch = serverPlayer.getXRot() * (float) (Math.PI / 180.0);
        float yaw = -serverPlayer.getYRot() * (float) (Math.PI / 180.0);
        double dx = Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        crosshairPickEntity = null;
        double best = PICK_RANGE;
        for (Entity entity : level.getEntitiesOfClass(Entity.class, serverPlayer.getBoundingBox().inflate(PICK_RANGE + 1.0),
                entity -> entity != serverPlayer)) {
            double hit = hitDistance(entity.getBoundingBox(), eye, dx, dy, dz);
            if (hit <= best) {
                best = hit;
                crosshairPickEntity = entity;
            }
        }
    }

    /** How far along the ray the box is entered, or infinity when missed. */
    private static double hitDistance(AABB box, Vec3 from, double dx, double dy, double dz) {
        double near = 0.0;
        double far = Double.POSITIVE_INFINITY;
        double[][] axes = {{from.x, dx, box.minX, box.maxX}, {from.y, dy, box.minY, box.maxY}, {from.z, dz, box.minZ, box.maxZ}};
        for (double[] a : axes) {
            if (Math.abs(a[1]) < 1.0E-9) {
                if (a[0] < a[2] || a[0] > a[3]) return Double.POSITIVE_INFINITY;
                continue;
            }
            double t1 = (a[2] - a[0]) / a[1];
            double t2 = (a[3] - a[0]) / a[1];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : Double.POSITIVE_INFINITY;
    }
}
