// Stand-in for Minecraft 1.20.1 (game host): the kinds of click on a menu slot.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
