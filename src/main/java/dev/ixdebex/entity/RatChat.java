package dev.ixdebex.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * What the rat says to its owner. Lines are keyed by event, whether the rat has been named, and a
 * randomly picked variant.
 * <p>
 * Two channels: big events go to chat, the rest to the action bar.
 */
public final class RatChat {
    public enum Event {
        TAMED(true, 3),
        NAMED(true, 3),
        COURIER_WALK(false, 3),
        COURIER_DIG(false, 3),
        COURIER_DELIVERED(true, 3),
        COURIER_BACK(false, 3),
        COURIER_FULL(true, 2),
        BAGS_FULL(true, 2),
        FETCH_RARE(true, 3),
        SCAVENGER_FOUND(true, 3),
        LEAD_START(false, 3),
        LEAD_WAIT(false, 3),
        LEAD_ARRIVED(true, 3),
        LEAD_LOST(true, 2),
        LEAD_NONE(false, 2),
        LEAD_STOP(false, 2),
        KNOCKED_OUT(true, 3),
        WOKE_UP(true, 3),
        PORTAL(false, 3),
        CAMP_BUILD(false, 2),
        CAMP_READY(true, 3),
        CAMP_MORNING(false, 3);

        final boolean big;
        final int lines;

        Event(boolean big, int lines) {
            this.big = big;
            this.lines = lines;
        }
    }

    /** Speaks to her owner if this rat is willing to. */
    public static void say(RatEntity rat, Event event, Object... args) {
        if (!(rat.getOwner() instanceof ServerPlayer owner)) return;
        Chattiness chattiness = rat.getChattiness();
        // && binds tighter than ||, so QUIET still lets big events through.
        if (chattiness == Chattiness.SILENT || chattiness == Chattiness.QUIET && !event.big) return;
        boolean named = rat.hasCustomName();
        // Variants are numbered from 1, e.g. "ixdebex.chat.fetch_rare.named.2" for a named rat
        // and the second of three lines.
        String key = "ixdebex.chat." + event.name().toLowerCase(Locale.ROOT) + "." + (named ? "named" : "unnamed")
                + "." + (1 + rat.getRandom().nextInt(event.lines));
        Object[] all = new Object[args.length + 1];
        // Argument 0 is always the rat's name, or empty for an unnamed rat, so the event's own
        // arguments start at the second placeholder.
        all[0] = named ? rat.getCustomName() : Component.empty();
        System.arraycopy(args, 0, all, 1, args.length);
        MutableComponent line = Component.translatable(key, all);
        // Big events go to chat in gold, everything else to the action bar in yellow.
        if (event.big) owner.sendSystemMessage(line.withStyle(ChatFormatting.GOLD));
        else owner.sendOverlayMessage(line.withStyle(ChatFormatting.YELLOW));
    }

    /** Plain status messages on the action bar, shown unless the rat is silent. */
    public static void info(RatEntity rat, Component message) {
        if (!(rat.getOwner() instanceof ServerPlayer owner) || rat.getChattiness() == Chattiness.SILENT) return;
        // Copied so the caller's component isn't restyled.
        owner.sendOverlayMessage(message.copy().withStyle(ChatFormatting.AQUA));
    }

    /**
     * Lists the three most delivered items with their counts, then how many more kinds there were.
     */
    public static Component summary(Map<Item, Integer> delivered) {
        List<Map.Entry<Item, Integer>> entries = new ArrayList<>(delivered.entrySet());
        // Most delivered first. The sort is stable, so equal counts keep the map's order.
        entries.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
        MutableComponent text = Component.empty();
        for (int i = 0; i < Math.min(3, entries.size()); i++) {
            if (i > 0) text.append(", ");
            // For example "Cobblestone ×12, Dirt ×5, Coal ×3" for three kinds. Five kinds would
            // add and_more with 2.
            text.append(new ItemStack(entries.get(i).getKey()).getHoverName())
                    .append(" ×" + entries.get(i).getValue());
        }
        if (entries.size() > 3) text.append(Component.translatable("ixdebex.chat.and_more", entries.size() - 3));
        return text;
    }

    public static Map<Item, Integer> newTally() {
        // Insertion order lets ties in summary appear in the order they were first delivered.
        return new LinkedHashMap<>();
    }

    private RatChat() {}
}
