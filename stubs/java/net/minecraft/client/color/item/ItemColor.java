// Stand-in for Minecraft 1.20.1 (game host): tints an item's texture layer (-1 leaves it untinted).
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
