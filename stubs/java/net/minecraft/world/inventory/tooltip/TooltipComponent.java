// Stand-in for Minecraft 1.20.1 (game host): an image shown in an item's tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
