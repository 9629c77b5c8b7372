/*
 * Defines a recipe that turns at least ingredientCount matching items from container slot 0 into a
 * result, which is either a fixed item or the first usable item of listed item tags. The JSON
 * reader turns malformed or out-of-range data into a recipe marked invalid that never matches,
 * instead of throwing. Tag results are resolved on each call, so they follow whatever the tags
 * contain at that moment. The network write and read methods must keep the same field order.
 */
package sviluppatore.adv.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import sviluppatore.adv.registry.ModRegistries;

public class MolecularTransformerRecipe implements Recipe<SimpleContainer> {
    protected final ResourceLocation id;
    protected final Ingredient ingredient;
    protected final int ingredientCount;
    protected final ItemStack itemResult;
    protected final List<ResourceLocation> resultTags;
    protected final int resultCount;
    protected final int energy;
    /**
     * When false, the serializer rejects ingredient and result counts above 64.
     */
    protected final boolean inm;
    /**
     * False only for recipes built by invalid; m_5818_ then returns false for any input.
     */
    protected final boolean valid;

    /**
     * Builds an item-result recipe with no tags and marks it valid.
     */
    public MolecularTransformerRecipe(ResourceLocation id, Ingredient ingredient,
                                      int ingredientCount, ItemStack result, int resultCount, int energy,
                                      boolean inm) {
        this(id, ingredient, ingredientCount, normalizeTemplate(result), List.of(), resultCount,
                energy, inm, true);
    }

    protected MolecularTransformerRecipe(ResourceLocation id, Ingredient ingredient,
                                         int ingredientCount, ItemStack itemResult,
                                         List<ResourceLocation> resultTags, int resultCount, int energy,
                                         boolean inm) {
        this(id, ingredient, ingredientCount, itemResult, resultTags, resultCount, energy, inm, true);
    }

    protected MolecularTransformerRecipe(ResourceLocation id, Ingredient ingredient,
                                         int ingredientCount, ItemStack itemResult,
                                         List<ResourceLocation> resultTags, int resultCount, int energy,
                                         boolean inm, boolean valid) {
        this.id = id;
        this.ingredient = ingredient;
        // Counts and energy below 1 are raised to 1, so a direct caller passing 0 gets 1.
        this.ingredientCount = Math.max(1, ingredientCount);
        this.itemResult = normalizeTemplate(itemResult);
        // The caller's list is passed through List.copyOf, which rejects null elements.
        this.resultTags = List.copyOf(resultTags);
        this.resultCount = Math.max(1, resultCount);
        this.energy = Math.max(1, energy);
        this.inm = inm;
        this.valid = valid;
    }

    public static MolecularTransformerRecipe tagged(ResourceLocation id, Ingredient ingredient,
                                                    int ingredientCount, List<ResourceLocation> resultTags,
                                                    int resultCount, int energy, boolean inm) {
        return new MolecularTransformerRecipe(id, ingredient, ingredientCount, ItemStack.f_41583_,
                resultTags, resultCount, energy, inm);
    }

    /**
     * Uses an empty ingredient, no result and valid false, so the recipe keeps its id but never
     * matches.
     */
    protected static MolecularTransformerRecipe invalid(ResourceLocation id) {
        return new MolecularTransformerRecipe(id, Ingredient.m_151265_(), 1,
                ItemStack.f_41583_, List.of(), 1, 1, false, false);
    }

    /**
     * Reduces a stack to a single item: a stack of 16 becomes a copy with count 1, and an empty
     * stack becomes the shared empty stack.
     */
    protected static ItemStack normalizeTemplate(ItemStack stack) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(1);
        return copy;
    }

    /**
     * Matches only when the recipe is valid, slot 0 holds at least ingredientCount items that pass
     * the ingredient, and a result resolves; with ingredientCount 4, a stack of 3 fails. A tag
     * result whose tags are all missing or empty fails every check.
     */
    @Override
    public boolean m_5818_(SimpleContainer container, Level level) {
        ItemStack stack = container.m_8020_(0);
        return valid && stack.m_41613_() >= ingredientCount && ingredient.test(stack)
                && !resultTemplate().m_41619_();
    }

    @Override
    public ItemStack m_5874_(SimpleContainer container, RegistryAccess registryAccess) {
        return result();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get();
    }

    public Ingredient ingredient() {
        return ingredient;
    }

    public int ingredientCount() {
        return ingredientCount;
    }

    /**
     * Each stack offered by the ingredient gets count 1, so the list shows which items qualify,
     * not how many are needed.
     */
    public List<ItemStack> ingredientStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : ingredient.m_43908_()) {
            ItemStack copy = stack.m_41777_();
            copy.m_41764_(1);
            stacks.add(copy);
        }
        return stacks;
    }

    /**
     * A fixed item wins. Otherwise tags are tried in list order, missing tags are skipped, and
     * within a tag the first item that is not Items.f_41852_ is used. Returns the empty stack when
     * nothing resolves.
     */
    public ItemStack resultTemplate() {
        if (!itemResult.m_41619_()) {
            return itemResult.m_41777_();
        }
        for (ResourceLocation location : resultTags) {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, location);
            HolderSet.Named<Item> holders = BuiltInRegistries.f_257033_.m_203431_(tag).orElse(null);
            if (holders == null) {
                continue;
            }
            for (Holder<Item> holder : holders) {
                Item item = holder.m_203334_();
                if (item != Items.f_41852_) {
                    return new ItemStack(item);
                }
            }
        }
        return ItemStack.f_41583_;
    }

    public ItemStack result() {
        ItemStack result = resultTemplate();
        if (result.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // The amount is capped by the max stack size. For example, resultCount 100 against
        // a limit of 64 gives 64. The full resultCount stays available through resultCount().
        result.m_41764_(Math.min(resultCount, result.m_41741_()));
        return result;
    }

    public int resultCount() {
        return resultCount;
    }

    public int energy() {
        return energy;
    }

    public boolean inm() {
        return inm;
    }

    public boolean isValid() {
        return valid;
    }

    public static class Serializer implements RecipeSerializer<MolecularTransformerRecipe> {
        @Override
        public MolecularTransformerRecipe m_6729_(ResourceLocation id, JsonObject json) {
            try {
                JsonObject ingredientJson = GsonHelper.m_13930_(json, "ingredient");
                int ingredientCount = positiveInt(ingredientJson, "count", 1);
                if (ingredientCount <= 0) {
                    return MolecularTransformerRecipe.invalid(id);
                }
                // The count is removed from a copy, so only the ingredient definition reaches the
                // ingredient parser and the source JSON stays unchanged.
                JsonObject ingredientDefinition = ingredientJson.deepCopy();
                ingredientDefinition.remove("count");
                Ingredient ingredient = Ingredient.m_43917_(ingredientDefinition);
                JsonObject resultJson = GsonHelper.m_13930_(json, "result");
                int resultCount = positiveInt(resultJson, "count", 1);
                if (resultCount <= 0) {
                    return MolecularTransformerRecipe.invalid(id);
                }
                int energy = positiveInt(json, "energy", 1);
                Boolean inm = requiredBoolean(json, "INM");
                if (energy <= 0 || inm == null) {
                    return MolecularTransformerRecipe.invalid(id);
                }
                // Without INM, counts stop at 64: an ingredient count of 65 with INM false gives
                // an invalid recipe, while INM true accepts it.
                if (!inm && (ingredientCount > 64 || resultCount > 64)) {
                    return MolecularTransformerRecipe.invalid(id);
                }
                // An item result takes precedence, and any tag or tags keys are then ignored.
                if (resultJson.has("item")) {
                    JsonObject itemResultJson = resultJson.deepCopy();
                    itemResultJson.remove("count");
                    ItemStack result = ShapedRecipe.m_151274_(itemResultJson);
                    return new MolecularTransformerRecipe(id, ingredient, ingredientCount, result,
                            resultCount, energy, inm);
                }

                // Both tag and tags may appear; the single tag goes first, then the array entries
                // in order.
                List<ResourceLocation> tags = new ArrayList<>();
                if (resultJson.has("tag")) {
                    tags.add(ResourceLocation.parse(GsonHelper.m_13906_(resultJson, "tag")));
                }
                if (resultJson.has("tags")) {
                    JsonArray array = GsonHelper.m_13933_(resultJson, "tags");
                    for (JsonElement element : array) {
                        // A single non-string entry makes the whole recipe invalid.
                        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
                            return MolecularTransformerRecipe.invalid(id);
                        }
                        tags.add(ResourceLocation.parse(element.getAsString()));
                    }
                }
                if (tags.isEmpty()) {
                    return MolecularTransformerRecipe.invalid(id);
                }
                return MolecularTransformerRecipe.tagged(id, ingredient, ingredientCount, tags,
                        resultCount, energy, inm);
            } catch (RuntimeException exception) {
                return MolecularTransformerRecipe.invalid(id);
            }
        }
        /**
         * Returns null when the key is missing or is not a JSON boolean, so the string "true" also
         * gives null.
         */
        protected static Boolean requiredBoolean(JsonObject json, String key) {
            if (!json.has(key)) {
                return null;
            }
            JsonElement element = json.get(key);
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean()) {
                return null;
            }
            return element.getAsBoolean();
        }
        /**
         * Returns defaultValue when the key is missing, and -1 for any value that is not a whole
         * number from 1 to Integer.MAX_VALUE. BigInteger keeps large values from wrapping:
         * 3000000000 gives -1, while 2.5 and 2.0 fail the parse and also give -1.
         */
        protected static int positiveInt(JsonObject json, String key, int defaultValue) {
            if (!json.has(key)) {
                return defaultValue;
            }

            JsonElement element = json.get(key);
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
                return -1;
            }

            final BigInteger value;
            try {
                value = new BigInteger(element.getAsString());
            } catch (NumberFormatException exception) {
                return -1;
            }

            if (value.signum() <= 0 || value.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
                return -1;
            }

            return value.intValue();
        }

        /**
         * Reads fields in the order m_6178_ writes them: ingredient, ingredient count, INM, the
         * result-kind flag, then either the item or a tag count followed by the tags, then result
         * count and energy.
         */
        @Override
        public MolecularTransformerRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            Ingredient ingredient = Ingredient.m_43940_(buffer);
            int ingredientCount = buffer.m_130242_();
            boolean inm = buffer.readBoolean();
            boolean hasItemResult = buffer.readBoolean();

            ItemStack result = ItemStack.f_41583_;
            List<ResourceLocation> tags = List.of();
            if (hasItemResult) {
                result = buffer.m_130267_();
            } else {
                int size = buffer.m_130242_();
                // A negative size gives capacity 0, and the loop reads no tags.
                tags = new ArrayList<>(Math.max(0, size));
                for (int index = 0; index < size; index++) {
                    tags.add(buffer.m_130281_());
                }
            }

            int resultCount = buffer.m_130242_();
            int energy = buffer.m_130242_();

            // Runs the same range checks as the JSON path, so out-of-range values from the buffer
            // give an invalid recipe.
            if (ingredientCount <= 0 || resultCount <= 0 || energy <= 0
                    || (!inm && (ingredientCount > 64 || resultCount > 64))) {
                return MolecularTransformerRecipe.invalid(id);
            }

            return hasItemResult
                    ? new MolecularTransformerRecipe(id, ingredient, ingredientCount, result, resultCount,
                    energy, inm)
                    : MolecularTransformerRecipe.tagged(id, ingredient, ingredientCount, tags,
                    resultCount, energy, inm);
        }

        /**
         * The flag is true exactly when itemResult is not empty; otherwise the tag list is
         * written, size first. Any change to this order needs the same change in m_8005_.
         */
        @Override
        public void m_6178_(FriendlyByteBuf buffer, MolecularTransformerRecipe recipe) {
            recipe.ingredient.m_43923_(buffer);
            buffer.m_130130_(recipe.ingredientCount);
            buffer.writeBoolean(recipe.inm);
            boolean hasItemResult = !recipe.itemResult.m_41619_();
            buffer.writeBoolean(hasItemResult);
            if (hasItemResult) {
                buffer.m_130055_(recipe.itemResult);
            } else {
                buffer.m_130130_(recipe.resultTags.size());
                for (ResourceLocation tag : recipe.resultTags) {
                    buffer.m_130085_(tag);
                }
            }
            buffer.m_130130_(recipe.resultCount);
            buffer.m_130130_(recipe.energy);
        }
    }
}
