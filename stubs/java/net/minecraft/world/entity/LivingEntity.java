// Stand-in for Minecraft 1.20.1 (game host): an entity with health that can be hurt.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    protected float health = 20.0F;

    protected LivingEntity(Level level) {
        super(level);
    }

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public float m_21223_() {
        return health;
    }

    /**
     * Posts LivingHurtEvent, so armour can lower the damage, then takes what is left from health.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        float damage = Math.max(0.0F, event.getAmount());
        health = Math.max(0.0F, health - damage);
        return damage > 0.0F;
    }
}
