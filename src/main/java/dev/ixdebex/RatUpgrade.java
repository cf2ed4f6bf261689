package dev.ixdebex;

/** Rat upgrades, each matched to a backpack upgrade by name. */
public enum RatUpgrade {
    LANTERN("lantern", true),
    FEEDING("feeding", true),
    STACK("stack", false),
    CRAFTING("crafting", false);

    /**
     * Looked up by exact, case-sensitive match. It must be unique among constants, as the first
     * match wins.
     */
    private final String backpackName;
    private final boolean toggleable;

    RatUpgrade(String backpackName, boolean toggleable) {
        this.backpackName = backpackName;
        this.toggleable = toggleable;
    }

    public String backpackName() { return backpackName; }

    /** Whether this upgrade can be switched on and off. */
    public boolean toggleable() { return toggleable; }

    /** The upgrade with the given backpack name, or null if none matches. */
    public static RatUpgrade byBackpackName(String name) {
        for (var u : values())
            if (u.backpackName.equals(name)) return u;
        return null;
    }
}
