package dev.ixdebex;

import net.minecraft.network.chat.Component;

/**
 * The charms that can be socketed into a saddlebag.
 */
public enum Charm {
    /**
     * Declaration order fixes the order of the charm items in the creative tab. Adding a charm
     * also raises every saddlebag tier's charm slots by one.
     */
    FETCH("fetch", true),
    VOID("void", true),
    COMPACTING("compacting", false),
    COURIER("courier", true),
    SCAVENGER("scavenger", false),
    GUARD("guard", false),
    CAMP("camp", false);

    /**
     * Used in the translation keys and in the item id "<name>_charm", so renaming it changes both.
     */
    private final String name;
    private final boolean filterable;

    Charm(String name, boolean filterable) {
        this.name = name;
        this.filterable = filterable;
    }

    public String getName() {
        return name;
    }

    /** Whether this charm can be given an item filter. */
    public boolean filterable() {
        return filterable;
    }

    public Component displayName() {
        return Component.translatable("ixdebex.charm." + name);
    }

    public Component description() {
        return Component.translatable("ixdebex.charm." + name + ".desc");
    }
}
