// Stand-in for Minecraft 1.20.1 (game host): a dimension's properties.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_) {
}
