// Stand-in for Minecraft's LootTable: only what the mod and its jobs use.
package net.minecraft.world.level.storage.loot;

/** Loot tables are only named by key (ResourceKey<LootTable>); the host never rolls them. */
public final class LootTable {
    private LootTable() {}
}
