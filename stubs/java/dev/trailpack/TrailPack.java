// Stand-in for Trailpack's main entrypoint: only what the mod and its jobs use.
package dev.trailpack;

import dev.trailpack.menu.BackpackMenu;
import dev.trailpack.network.TrailPackNetworking;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** Registers the backpack, the upgrade items, the backpack menu and the open-backpack payload. */
public class TrailPack implements ModInitializer {
    public static final String MOD_ID = "trailpack";

    public static final Item BACKPACK = register("backpack", BackpackItem::new, new Item.Properties().stacksTo(1));
    public static final Map<UpgradeItem.Upgrade, Item> UPGRADES = registerUpgrades();

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModComponents.init();
        BackpackMenu.init();
        TrailPackNetworking.init();
    }

    private static Map<UpgradeItem.Upgrade, Item> registerUpgrades() {
        Map<UpgradeItem.Upgrade, Item> map = new EnumMap<>(UpgradeItem.Upgrade.class);
        for (UpgradeItem.Upgrade upgrade : UpgradeItem.Upgrade.values()) {
            map.put(upgrade, register(upgrade.getSerializedName() + "_upgrade", p -> new UpgradeItem(p, upgrade),
                    new Item.Properties().stacksTo(1)));
        }
        return map;
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
