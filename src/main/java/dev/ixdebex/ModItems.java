/*
 * Registers every mod item as the class loads: cheese, the rat spawn egg, four saddlebag tiers,
 * one charm item per Charm and the homing whistle. Each item goes through register, which builds a
 * registry key under ixdebex, sets it on the properties, then constructs and registers the item.
 * Static fields run top to bottom, so SADDLEBAGS and the other collections must stay below the
 * fields they list.
 */
package dev.ixdebex;

import dev.ixdebex.item.CharmItem;
import dev.ixdebex.item.SaddlebagItem;
import dev.ixdebex.item.WhistleItem;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;

public final class ModItems {
    /**
     * Restores 4 hunger points with a 0.6 saturation modifier.
     */
    public static final Item CHEESE = register("cheese", Item::new, new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.6f).build()));

    public static final Item RAT_SPAWN_EGG = register("rat_spawn_egg", SpawnEggItem::new, new Item.Properties()
            .spawnEgg(ModEntities.RAT));

    public static final Item LEATHER_SADDLEBAG = saddlebag(SaddlebagTier.LEATHER, new Item.Properties());
    public static final Item IRON_SADDLEBAG = saddlebag(SaddlebagTier.IRON, new Item.Properties());
    public static final Item DIAMOND_SADDLEBAG = saddlebag(SaddlebagTier.DIAMOND, new Item.Properties());
    /**
     * Only the top tier resists fire and shows uncommon rarity.
     */
    public static final Item NETHERITE_SADDLEBAG = saddlebag(SaddlebagTier.NETHERITE, new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
    /** All saddlebags, leather to netherite. */
    public static final List<Item> SADDLEBAGS = List.of(LEATHER_SADDLEBAG, IRON_SADDLEBAG, DIAMOND_SADDLEBAG, NETHERITE_SADDLEBAG);

    // One charm item per charm.
    public static final Map<Charm, Item> CHARMS = registerCharms();

    public static final Item HOMING_WHISTLE = register("homing_whistle", WhistleItem::new, new Item.Properties().stacksTo(1));

    private static Item saddlebag(SaddlebagTier tier, Item.Properties properties) {
        return register(tier.getName() + "_saddlebag", p -> new SaddlebagItem(p, tier), properties.stacksTo(1));
    }

    /**
     * EnumMap iterates in Charm declaration order, so the creative tab lists charms in that order.
     * Ids follow the charm name, such as fetch_charm, and each charm stacks to 16.
     */
    private static Map<Charm, Item> registerCharms() {
        var map = new EnumMap<Charm, Item>(Charm.class);
        for (var charm : Charm.values())
            map.put(charm, register(charm.getName() + "_charm", p -> new CharmItem(p, charm), new Item.Properties().stacksTo(16)));
        return Collections.unmodifiableMap(map);
    }

    /**
     * The key is set on the properties before the factory runs, because the item is constructed
     * from those properties.
     */
    private static Item register(String id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        var key = ResourceKey.create(Registries.ITEM, IxdeBex.id(id));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    static void init() {}

    private ModItems() {}
}
