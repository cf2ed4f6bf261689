package dev.ixdebex.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.ixdebex.ModItems;
import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.item.SaddlebagItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A saddlebag and one piece of material, anywhere in the grid, make the saddlebag of the next
 * tier. The new bag keeps every component of the old one: its contents, its charms and its name.
 */
public class SaddlebagUpgradeRecipe extends CustomRecipe {
    /** Recipe data, e.g. {"base": "ixdebex:leather_saddlebag", "material": "minecraft:iron_ingot"}. */
    public static final MapCodec<SaddlebagUpgradeRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("base").forGetter(recipe -> recipe.base),
            Ingredient.CODEC.fieldOf("material").forGetter(recipe -> recipe.material)
    ).apply(instance, SaddlebagUpgradeRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, SaddlebagUpgradeRecipe> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.registry(Registries.ITEM), recipe -> recipe.base,
            Ingredient.CONTENTS_STREAM_CODEC, recipe -> recipe.material,
            SaddlebagUpgradeRecipe::new);

    public static final RecipeSerializer<SaddlebagUpgradeRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public MapCodec<SaddlebagUpgradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, SaddlebagUpgradeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    };

    /** The saddlebag being upgraded. */
    private final Item base;
    private final Ingredient material;

    public SaddlebagUpgradeRecipe(Item base, Ingredient material) {
        super(CraftingBookCategory.EQUIPMENT);
        this.base = base;
        this.material = material;
    }

    /** The next tier's saddlebag, or null when the base is no saddlebag or already the top tier. */
    private @Nullable Item upgraded() {
        if (!(base instanceof SaddlebagItem bag)) {
            return null;
        }
        int next = bag.tier().ordinal() + 1;
        return next < SaddlebagTier.values().length ? ModItems.SADDLEBAGS.get(next) : null;
    }

    /** The bag in the grid when it holds exactly that bag and one material, else empty. */
    private ItemStack bagIn(CraftingInput input) {
        ItemStack bag = ItemStack.EMPTY;
        int materials = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (bag.isEmpty() && stack.is(base)) {
                bag = stack;
            } else if (material.test(stack)) {
                materials++;
            } else {
                // A second bag or anything else spoils the recipe.
                return ItemStack.EMPTY;
            }
        }
        return materials == 1 ? bag : ItemStack.EMPTY;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return upgraded() != null && !bagIn(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack bag = bagIn(input);
        Item result = upgraded();
        // Copying the components carries the contents and charms over to the new bag.
        return bag.isEmpty() || result == null ? ItemStack.EMPTY : bag.transmuteCopy(result, 1);
    }

    @Override
    public RecipeSerializer<SaddlebagUpgradeRecipe> getSerializer() {
        return SERIALIZER;
    }
}
