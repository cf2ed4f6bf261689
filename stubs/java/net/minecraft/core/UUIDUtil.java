// Stand-in for Minecraft's UUIDUtil: only what the mod and its jobs use.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    /** A UUID as four ints, most significant first. */
    public static final Codec<UUID> CODEC = Codec.of(uuid -> {
        long hi = uuid.getMostSignificantBits(), lo = uuid.getLeastSignificantBits();
        JsonArray a = new JsonArray();
        a.add((int) (hi >> 32));
        a.add((int) hi);
        a.add((int) (lo >> 32));
        a.add((int) lo);
        return a;
    }, UUIDUtil::fromInts);
    /** A UUID as its dashed string. */
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    private static UUID fromInts(JsonElement json) {
        JsonArray a = json.getAsJsonArray();
        if (a.size() != 4) throw new IllegalStateException("UUID needs 4 ints: " + json);
        long hi = ((long) a.get(0).getAsInt() << 32) | (a.get(1).getAsInt() & 0xFFFFFFFFL);
        long lo = ((long) a.get(2).getAsInt() << 32) | (a.get(3).getAsInt() & 0xFFFFFFFFL);
        return new UUID(hi, lo);
    }

    private UUIDUtil() {}
}
