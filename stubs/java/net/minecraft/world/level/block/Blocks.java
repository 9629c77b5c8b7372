// Stand-in for Minecraft 1.20.1 (game host): the vanilla blocks the mod and the host use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * A plain Block here; the game's is an AirBlock flagged as air.
     */
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50405_ = register("smooth_stone_slab", new SlabBlock(BlockBehaviour.Properties.m_284310_()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(name), block);
    }
}
