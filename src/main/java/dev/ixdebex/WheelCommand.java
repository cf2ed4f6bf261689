/*
 * Defines the owner's command wheel entries with translated labels; byId maps an index back to an
 * entry.
 */
package dev.ixdebex;

import net.minecraft.network.chat.Component;

/** The commands on the owner's command wheel. */
public enum WheelCommand {
    CALL("call"), STAY("stay"), HOME("home"), LEAD("lead"), CAMP("camp"), BAGS("bags");

    private final String name;

    WheelCommand(String name) {
        this.name = name;
    }

    public Component displayName() {
        return Component.translatable("ixdebex.wheel." + name);
    }

    public static WheelCommand byId(int id) {
        var values = values();
        // Any index outside 0 to 5, such as -1 or 6, falls back to CALL.
        return id >= 0 && id < values.length ? values[id] : CALL;
    }
}
