// Stand-in for Minecraft's ItemStack: only what the mod and its jobs use.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.component.TooltipDisplay;
import org.jspecify.annotations.Nullable;

/** An item, a count and the components set on this stack. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Saves {"id", "count", "components": {type id: value through the type's codec}}. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::load);

    /** Synced as the JSON text of CODEC; an empty stack travels as air with count 0. */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC = StreamCodec.of(
            (buf, list) -> ByteBufCodecs.STRING_UTF8.encode(buf, CODEC.listOf().encode(list).toString()),
            buf -> CODEC.listOf().decode(JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))));

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return transmuteCopy(getItem(), count);
    }

    /** A stack of another item with this one's components. */
    public ItemStack transmuteCopy(Item item, int count) {
        if (isEmpty() || count <= 0) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        // Reads only the item's default size and ignores any max-stack-size component on the
        // stack, which Minecraft's stack would use.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public Rarity getRarity() {
        // Gives only the item's rarity, whereas Minecraft's stack reads its rarity component and
        // raises it for an enchanted stack.
        return getItem().getRarity();
    }

    public boolean isItemEnabled(FeatureFlagSet features) {
        // True for every feature set here, unlike Minecraft, which checks the flags the item
        // requires.
        return true;
    }

    public Component getHoverName() {
        // Gives only the item's name; a custom or item name component set on the stack is ignored
        // here, unlike in Minecraft.
        return getItem().getName();
    }

    /** The hover name followed by the item's own lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // Adds only the hover name and the item's own lines, whereas Minecraft also adds lines for
        // the stack's components and for advanced tooltips.
        if (!isEmpty()) getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (value == null) return remove(type);
        return this == EMPTY ? null : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    /** The components set on this stack beyond the item's defaults. */
    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(Map.copyOf(components));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    /** Component values compare by content: equal objects, or equal once saved through the type's codec. */
    @SuppressWarnings("unchecked")
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty()) return true;
        if (!a.components.keySet().equals(b.components.keySet())) return false;
        for (var type : a.components.keySet()) {
            Object x = a.components.get(type), y = b.components.get(type);
            var codec = (Codec<Object>) type.codec();
            // Values that differ by equals still match when their codec encodings are equal, which
            // Minecraft's comparison of component maps does not do.
            if (!x.equals(y) && (codec == null || !codec.encode(x).equals(codec.encode(y)))) return false;
        }
        return true;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @SuppressWarnings("unchecked")
    private static JsonElement save(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        json.addProperty("count", stack.getCount());
        JsonObject saved = new JsonObject();
        stack.components.forEach((type, value) -> {
            var codec = (Codec<Object>) type.codec();
            if (codec != null) saved.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), codec.encode(value));
        });
        if (!saved.isEmpty()) json.add("components", saved);
        return json;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack load(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Objects.requireNonNull(Items.AIR); // the vanilla items register when Items loads
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("id").getAsString()));
        if (item == null) throw new IllegalStateException("Unknown item " + json.get("id"));
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("components")) {
            for (var entry : json.getAsJsonObject("components").entrySet()) {
                var type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
                if (type == null || type.codec() == null) throw new IllegalStateException("Unknown component " + entry.getKey());
                stack.components.put(type, type.codec().decode(entry.getValue()));
            }
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
