package dev.ixdebex.entity;

import net.minecraft.network.chat.Component;

/**
 * How much the rat talks to its owner: everything, only the big events, or nothing at all.
 */
public enum Chattiness {
    CHATTY("chatty"),
    QUIET("quiet"),
    SILENT("silent");

    private final String name;

    Chattiness(String name) {
        this.name = name;
    }

    public Component displayName() {
        return Component.translatable("ixdebex.chattiness." + name);
    }

    /** Cycles to the next setting. */
    public Chattiness next() {
        // Wraps around, so SILENT cycles back to CHATTY.
        return values()[(ordinal() + 1) % values().length];
    }

    public static Chattiness byId(int id) {
        Chattiness[] values = values();
        // floorMod keeps any id in range: -1 gives SILENT and 3 gives CHATTY.
        return values[Math.floorMod(id, values.length)];
    }
}
