package dev.ixdebex;

/**
 * Saddlebag tiers: storage rows, fetch range and scavenger range.
 */
public enum SaddlebagTier {
    LEATHER("leather", 3, 6f, 32),
    IRON("iron", 4, 8f, 48),
    DIAMOND("diamond", 5, 10f, 64),
    NETHERITE("netherite", 6, 12f, 96);

    private final String name;
    public final int rows;
    public final double fetchRange;
    public final int scavengerRange;

    SaddlebagTier(String name, int rows, double fetchRange, int scavengerRange) {
        this.name = name;
        this.rows = rows;
        this.fetchRange = fetchRange;
        this.scavengerRange = scavengerRange;
    }

    public String getName() { return name; }

    public int size() {
        // Nine slots per row, e.g. IRON's 4 rows give 36.
        return rows * 9;
    }

    /** Charm capacity: the top tier holds one slot per charm, each lower tier one slot fewer. */
    public int charmSlots() {
        // With 7 charms and 4 tiers: NETHERITE 7, DIAMOND 6, IRON 5, LEATHER 4. Adding a tier
        // lowers every tier below it by one.
        return Charm.values().length - (values().length - 1 - ordinal());
    }

    public static SaddlebagTier byId(int id) {
        var values = values();
        // Ids wrap instead of failing: -1 gives NETHERITE and 4 gives LEATHER.
        return values[Math.floorMod(id, values.length)];
    }
}
