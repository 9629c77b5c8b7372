// Stand-in for Minecraft 1.20.1 (game host): the vanilla items the mod, its data and the stand-ins name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item f_41852_ = register("air", new AirItem());
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item SMOOTH_STONE_SLAB = register("smooth_stone_slab", new BlockItem(Blocks.f_50405_, new Item.Properties()));

    private Items() {
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), item);
    }

    /**
     * Air is a plain item here; the game's AirItem holds the air block and takes its description
     * id.
     */
    private static final class AirItem extends Item {
        AirItem() {
            super(new Item.Properties());
        }
    }
}
