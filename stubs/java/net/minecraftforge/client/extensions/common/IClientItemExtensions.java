// Stand-in for Forge 1.20.1: an item's client-side rendering extras.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return BlockEntityWithoutLevelRenderer.NONE;
    }

    /** The extensions the item gives through initializeClient (asked once per item), else DEFAULT. */
    static IClientItemExtensions of(Item item) {
        return Cache.BY_ITEM.computeIfAbsent(item, key -> {
            IClientItemExtensions[] given = {DEFAULT};
            key.initializeClient(extensions -> given[0] = extensions);
            return given[0];
        });
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

        private Cache() {
        }
    }
}
