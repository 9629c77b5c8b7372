// Small working replacement for the sviluppatore.ic2 energy library: powered armour that spends energy to absorb damage.
package sviluppatore.ic2.core.item.armor;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.jetbrains.annotations.Nullable;
import sviluppatore.ic2.core.energy.ItemEnergy;
import sviluppatore.ic2.core.item.Powered;

public abstract class ElectricArmor extends ArmorItem implements Powered {
    static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    static {
        MinecraftForge.EVENT_BUS.register(ElectricArmor.class);
    }

    private final int capacity;
    private final int transferLimit;
    private final int tier;
    private final int energyPerDamage;
    private final double absorptionRatio;

    protected ElectricArmor(ArmorItem.Type type, Item.Properties properties, int capacity, int transferLimit, int tier,
            int energyPerDamage, double absorptionRatio) {
        super(type, properties);
        this.capacity = capacity;
        this.transferLimit = transferLimit;
        this.tier = tier;
        this.energyPerDamage = energyPerDamage;
        this.absorptionRatio = absorptionRatio;
    }

    public Object getProperties() {
        return null;
    }

    @Override
    public int getEnergyCapacity(ItemStack stack) {
        return capacity;
    }

    @Override
    public int getEnergyTransferLimit(ItemStack stack) {
        return transferLimit;
    }

    @Override
    public int getEnergyTier(ItemStack stack) {
        return tier;
    }

    @Override
    public boolean canProvideEnergy(ItemStack stack) {
        return false;
    }

    public int getEnergyPerDamage() {
        return energyPerDamage;
    }

    public double getDamageAbsorptionRatio() {
        return absorptionRatio;
    }

    public List<String> getHudInfo(ItemStack stack) {
        return List.of(getStoredEnergy(stack) + "/" + getEnergyCapacity(stack) + " EU");
    }

    @Override
    public @Nullable ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ItemEnergy(stack, getEnergyCapacity(stack), getEnergyTransferLimit(stack), canProvideEnergy(stack));
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        tickArmor(stack, level, player);
    }

    protected void tickArmor(ItemStack stack, Level level, Player player) {
    }

    /** Each worn piece with energy absorbs its share of the damage, paying energy per point absorbed. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        float amount = event.getAmount();
        if (entity == null || amount <= 0) {
            return;
        }
        double absorbed = 0.0D;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            double charge = ItemEnergy.getCharge(stack);
            if (!(stack.m_41720_() instanceof ElectricArmor armor) || charge <= 0) {
                continue;
            }
            int perDamage = armor.getEnergyPerDamage();
            double share = amount * armor.getDamageAbsorptionRatio();
            double points = perDamage > 0 ? Math.min(share, charge / perDamage) : share;
            if (points > 0) {
                ItemEnergy.setCharge(stack, charge - points * Math.max(0, perDamage));
                absorbed += points;
            }
        }
        if (absorbed > 0) {
            event.setAmount((float) Math.max(0.0D, amount - absorbed));
        }
    }
}
