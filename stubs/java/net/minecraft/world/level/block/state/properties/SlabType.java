// Stand-in for Minecraft 1.20.1 (game host): the halves of a slab.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
