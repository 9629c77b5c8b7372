// Stand-in for Minecraft 1.20.1 (game host): the game's built-in registries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only seven of the game's built-in registries exist here, and each starts empty rather than
 * filled with the game's own blocks, items and other entries.
 */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>(key("block"), new ResourceLocation("air"));
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>(Registries.f_256913_, new ResourceLocation("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(key("block_entity_type"));
    public static final Registry<MenuType<?>> MENU = new Registry<>(key("menu"));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = new Registry<>(key("recipe_type"));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(key("recipe_serializer"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);
    /**
     * In the order the game fires registration.
     */
    public static final List<Registry<?>> ORDER = List.of(BLOCK, f_257033_, BLOCK_ENTITY_TYPE, MENU, RECIPE_TYPE, RECIPE_SERIALIZER, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(new ResourceLocation(name));
    }

    public static Registry<?> byKey(ResourceKey<?> key) {
        for (Registry<?> registry : ORDER) {
            if (registry.key().equals(key)) {
                return registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key);
    }
}
