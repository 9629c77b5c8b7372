/*
 * Dyeable helmet built on QuantumHelmet that stores energy, charges itself and other gear from
 * solar generation, and keeps a dye colour. Its energy and armor figures, rarity and texture all
 * come from one SolarHelmetProperties tier. Charging, tooltip text, legacy energy migration and
 * full-charge stacks are handed to SolarHelmet's static helpers, so both helmets share that logic.
 * The colour is an int stored under the colour key inside the stack's display compound, which the
 * colour overrides read, clear and write.
 */
package sviluppatore.adv.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

import sviluppatore.adv.energy.SolarHelmetProperties;
import sviluppatore.ic2.core.energy.ItemEnergy;
import sviluppatore.ic2.core.item.armor.QuantumHelmet;

public class DyeableSolarHelmet extends QuantumHelmet implements DyeableLeatherItem {

    protected static final String DISPLAY_TAG = "display";
    protected static final String COLOUR_TAG = "colour";

    /**
     * Fixed at construction; getProperties and tier() both return this same object.
     */
    protected final SolarHelmetProperties tier;

    public DyeableSolarHelmet(SolarHelmetProperties tier) {
        this(tier, new Item.Properties().m_41503_(27).setNoRepair());
    }

    protected DyeableSolarHelmet(SolarHelmetProperties tier, Item.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public SolarHelmetProperties tier() {
        return tier;
    }

    @Override
    public SolarHelmetProperties getProperties() {
        return tier;
    }

    public ItemStack fullyChargedStack() {
        return SolarHelmet.fullyChargedStack(this);
    }

    /**
     * Negative tier values are clamped to 0 here and in the four getters below; a capacity of 0
     * also makes m_142158_ return 0.
     */
    @Override
    public int getEnergyCapacity(ItemStack stack) {
        return Math.max(0, tier.helmetCapacity());
    }

    @Override
    public int getEnergyTransferLimit(ItemStack stack) {
        return Math.max(0, tier.helmetTransfer());
    }

    @Override
    public int getEnergyTier(ItemStack stack) {
        return Math.max(0, tier.helmetTier());
    }

    @Override
    public int getEnergyPerDamage() {
        return Math.max(0, tier.helmetEnergyPerDamage());
    }

    @Override
    public double getDamageAbsorptionRatio() {
        return Math.max(0.0D, tier.helmetDamageAbsorptionRatio());
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Legacy "Energy" data is moved to "charge" before ItemEnergy is built from capacity,
        // transfer limit and canProvideEnergy.
        SolarHelmet.migrateStoredEnergy(stack, nbt);
        return new ItemEnergy(
                stack,
                getEnergyCapacity(stack),
                getEnergyTransferLimit(stack),
                canProvideEnergy(stack)
        );
    }

    @Override
    protected void tickArmor(ItemStack stack, Level level, Player player) {
        // Solar charging is skipped whenever level.f_46443_ is true and runs before the parent
        // tick; its result decides whether m_38946_ is called on player.f_36096_ after that tick.
        boolean generated = !level.f_46443_ && SolarHelmet.chargeFromSolarGeneration(stack, level, player, tier);
        super.tickArmor(stack, level, player);
        if (generated) {
            player.f_36096_.m_38946_();
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag advanced) {
        super.m_7373_(stack, level, tooltip, advanced);
        // The energy line is added after the parent's lines, e.g. stored 1500 of 40000 reads as
        // "1.5 k" of "40 k".
        SolarHelmet.appendEnergyTooltip(tooltip, getStoredEnergy(stack), getEnergyCapacity(stack));
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return tier.helmetRarity();
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only the slot flag and a reference comparison of m_41720_ decide, so any other
        // difference between the two stacks returns false.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public int m_6473_() {
        return 0;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return stack.m_150930_(this);
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int capacity = getEnergyCapacity(stack);
        if (capacity <= 0)
            return 0;
        // Stored energy scaled to 13 and rounded, e.g. 500 of 1000 gives Math.round(6.5f) = 7; the
        // capacity check above prevents division by zero.
        return Math.round(13.0F * getStoredEnergy(stack) / capacity);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x2A9DF4;
    }

    @Override
    public List<String> getHudInfo(ItemStack stack) {
        // Two HUD lines, e.g. "500/1000 FE" and the translated power-tier label followed by the
        // tier number.
        return List.of(
                getStoredEnergy(stack) + "/" + getEnergyCapacity(stack) + " FE",
                Component.m_237115_("ic2.item.tooltip.PowerTier").getString() + " " + getEnergyTier(stack)
        );
    }

    @Override
    public SoundEvent m_150681_() {
        return SoundEvents.f_271165_;
    }

    @Nullable
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Only whether type is non-null reaches the tier, so a null type asks for the false
        // variant.
        return tier.helmetTexture(type != null);
    }

    @Override
    public boolean m_41113_(ItemStack stack) {
        CompoundTag display = stack.m_41737_(DISPLAY_TAG);
        // 99 matches any numeric tag type
        return display != null && display.m_128425_(COLOUR_TAG, 99);
    }

    @Override
    public int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41737_(DISPLAY_TAG);
        // Returns -1 when the display compound or a numeric colour entry is missing.
        return display != null && display.m_128425_(COLOUR_TAG, 99)
                ? display.m_128451_(COLOUR_TAG)
                : -1;
    }

    @Override
    public void m_41123_(ItemStack stack) {
        CompoundTag display = stack.m_41737_(DISPLAY_TAG);
        // Removes the colour and, if display is then empty, drops display from the stack tag so no
        // empty compound remains.
        if (display != null && display.m_128441_(COLOUR_TAG)) {
            display.m_128473_(COLOUR_TAG);
            if (display.m_128456_()) {
                CompoundTag tag = stack.m_41783_();
                if (tag != null) {
                    tag.m_128473_(DISPLAY_TAG);
                }
            }
        }
    }

    @Override
    public void m_41115_(ItemStack stack, int color) {
        // Writes the colour as an int under COLOUR_TAG in the compound that m_41698_ returns for
        // DISPLAY_TAG.
        stack.m_41698_(DISPLAY_TAG).m_128405_(COLOUR_TAG, color);
    }
}
