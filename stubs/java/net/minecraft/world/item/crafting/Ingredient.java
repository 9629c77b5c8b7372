// Stand-in for Minecraft 1.20.1 (game host): an ingredient: items or item tags, read from JSON or the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final List<ResourceLocation> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<ResourceLocation> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_151265_() {
        return new Ingredient(List.of(), List.of());
    }

    /**
     * The matching stacks, with tags resolved against the item registry as it stands now.
     */
    public ItemStack[] m_43908_() {
        // Recomputed on every call; vanilla resolves the array once and keeps it, so later tag
        // changes show here but not there.
        List<ItemStack> stacks = new ArrayList<>();
        for (ResourceLocation id : items) {
            Item item = BuiltInRegistries.f_257033_.get(id);
            if (item != null) stacks.add(new ItemStack(item));
        }
        for (TagKey<Item> tag : tags) {
            BuiltInRegistries.f_257033_.m_203431_(tag).ifPresent(set -> {
                for (Holder<Item> holder : set) stacks.add(new ItemStack(holder.m_203334_()));
            });
        }
        return stacks.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches, even for the empty ingredient, which vanilla matches
        // against an empty stack.
        if (stack == null || stack.m_41619_()) return false;
        for (ItemStack candidate : m_43908_()) {
            if (candidate.m_41720_() == stack.m_41720_()) return true;
        }
        return false;
    }

    public static Ingredient m_43917_(JsonElement json) {
        List<ResourceLocation> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        JsonArray values = new JsonArray();
        // A null element ends up as a JSON null and fails as not an object, where vanilla rejects
        // it as a null item.
        if (json != null && json.isJsonArray()) values = json.getAsJsonArray(); else values.add(json);
        if (values.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        for (JsonElement value : values) {
            if (value == null || !value.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
            JsonObject object = value.getAsJsonObject();
            if (object.has("item") && object.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
            if (object.has("item")) {
                ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(object, "item"));
                if (!BuiltInRegistries.f_257033_.containsKey(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
                items.add(id);
            } else if (object.has("tag")) {
                tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(GsonHelper.m_13906_(object, "tag"))));
            } else {
                throw new JsonParseException("An ingredient entry needs either a tag or an item");
            }
        }
        return new Ingredient(items, tags);
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] stacks = m_43908_();
        buffer.m_130130_(stacks.length);
        for (ItemStack stack : stacks) buffer.m_130055_(stack);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        List<ResourceLocation> items = new ArrayList<>();
        for (int i = buffer.m_130242_(); i > 0; i--) {
            items.add(BuiltInRegistries.f_257033_.getKey(buffer.m_130267_().m_41720_()));
        }
        return new Ingredient(items, List.of());
    }
}
