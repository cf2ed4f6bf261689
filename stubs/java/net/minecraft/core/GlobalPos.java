// Stand-in for Minecraft's GlobalPos: only what the mod and its jobs use.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** Saved as {"dimension": "ns:path", "pos": [x, y, z]}. */
    public static final Codec<GlobalPos> CODEC = Codec.of(gp -> {
        JsonObject o = new JsonObject();
        o.addProperty("dimension", gp.dimension.identifier().toString());
        o.add("pos", BlockPos.CODEC.encode(gp.pos));
        return o;
    }, json -> {
        JsonObject o = json.getAsJsonObject();
        return new GlobalPos(ResourceKey.create(Registries.DIMENSION, Identifier.parse(o.get("dimension").getAsString())),
                BlockPos.CODEC.decode(o.get("pos")));
    });

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
