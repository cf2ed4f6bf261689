// Example host run: starts the stand-in server and client with the mod loaded, spawns a rat.
package example;

import dev.ixdebex.ModEntities;
import dev.ixdebex.entity.RatEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;

public final class Example {
    public static void main(String[] args) throws Exception {
        Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("ixdebex-world");
        MinecraftServer server = MinecraftServer.start(world);
        ServerPlayer player = server.addPlayer("Alex");
        Minecraft.start(player);

        ServerLevel level = server.overworld();
        RatEntity rat = ModEntities.RAT.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        rat.snapTo(player.getX() + 1, player.getY(), player.getZ(), 0.0f, 0.0f);
        rat.finalizeSpawn(level, level.getCurrentDifficultyAt(rat.blockPosition()), EntitySpawnReason.SPAWN_ITEM_USE, null);
        level.addFreshEntity(rat);
        server.tick(20);

        System.out.printf("Spawned %s (%s coat) at %.1f %.1f %.1f beside %s in %s%n",
                rat.getName().getString(), rat.getCoat(), rat.getX(), rat.getY(), rat.getZ(),
                player.getGameProfile().name(), world);
        server.save();
        server.stop();
    }

    private Example() {}
}
