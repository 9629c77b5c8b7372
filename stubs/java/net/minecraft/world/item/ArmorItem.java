// Stand-in for Minecraft 1.20.1 (game host): an armour item worn in one equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Keeps only its type, unlike vanilla: no material, defence, durability or equipping on use.
 */
public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(Type type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    public Type m_266204_() {
        return type;
    }

    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
