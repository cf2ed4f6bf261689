// Stand-in for Minecraft's SoundEvents: only what the mod and its jobs use.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** Sounds are accepted and dropped by the stand-in; these only name them. */
public final class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(of("item.armor.equip_leather"));
    public static final SoundEvent BARREL_CLOSE = of("block.barrel.close");
    public static final SoundEvent BARREL_OPEN = of("block.barrel.open");
    public static final SoundEvent CHEST_CLOSE = of("block.chest.close");
    public static final SoundEvent CHEST_OPEN = of("block.chest.open");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent FOX_SNIFF = of("entity.fox.sniff");
    public static final Holder<SoundEvent> GENERIC_EAT = Holder.direct(of("entity.generic.eat"));
    public static final SoundEvent GRASS_PLACE = of("block.grass.place");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(of("block.note_block.chime"));
    public static final Holder<SoundEvent> NOTE_BLOCK_FLUTE = Holder.direct(of("block.note_block.flute"));
    public static final SoundEvent RABBIT_AMBIENT = of("entity.rabbit.ambient");
    public static final SoundEvent RABBIT_DEATH = of("entity.rabbit.death");
    public static final SoundEvent RABBIT_HURT = of("entity.rabbit.hurt");
    public static final SoundEvent ROOTED_DIRT_BREAK = of("block.rooted_dirt.break");
    public static final SoundEvent SHEEP_SHEAR = of("entity.sheep.shear");

    /**
     * Only builds the event; Minecraft's SoundEvents also registers each sound in the sound event
     * registry, but nothing is registered here.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }

    private SoundEvents() {}
}
