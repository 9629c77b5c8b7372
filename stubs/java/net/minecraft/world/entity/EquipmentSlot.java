// Stand-in for Minecraft 1.20.1 (game host): equipment slots; armour slots carry their index in the armour list.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int armorIndex;

    EquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    public int m_20749_() {
        return armorIndex;
    }
}
