/*
 * Energy-storing helmet on NanoArmor that each server tick turns solar generation at the wearer's
 * position into energy and hands it to worn armor, itself, then the inventory. Energy and armor
 * figures, rarity and texture come from a SolarHelmetProperties tier, with negative values clamped
 * to zero. Before the energy capability is built, a legacy "Energy" value is moved into "charge".
 * The static helpers (charging, SI tooltip formatting, migration, full-charge stacks) are shared
 * with DyeableSolarHelmet.
 */
package sviluppatore.adv.item;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.energy.SolarHelmetProperties;
import sviluppatore.ic2.core.energy.ItemEnergy;
import sviluppatore.ic2.core.item.Powered;
import sviluppatore.ic2.core.item.armor.NanoArmor;

public class SolarHelmet extends NanoArmor {

    /**
     * Legacy key: migrateStoredEnergy reads it and removes it from the stack tag.
     */
    protected static final String PREVIOUS_ENERGY_TAG = "Energy";
    /**
     * Highest energy tier that solar charging feeds; items reporting a higher tier are skipped by
     * chargePowered.
     */
    protected static final int SOLAR_CHARGE_TIER = 4;

    protected final SolarHelmetProperties tier;

    public SolarHelmet(SolarHelmetProperties tier) {
        this(tier, new Item.Properties().m_41503_(27).setNoRepair());
    }

    protected SolarHelmet(SolarHelmetProperties tier, Item.Properties properties) {
        super(ArmorItem.Type.HELMET, properties);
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
        return fullyChargedStack(this);
    }

    /**
     * Only Powered items with a positive capacity get capacity written under "charge"; any other
     * item comes back as a plain new stack.
     */
    public static ItemStack fullyChargedStack(Item item) {
        ItemStack stack = new ItemStack(item);
        if (item instanceof Powered powered) {
            int capacity = Math.max(0, powered.getEnergyCapacity(stack));
            if (capacity > 0) {
                stack.m_41784_().m_128347_("charge", capacity);
            }
        }
        return stack;
    }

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
        // Migration must run before ItemEnergy is created for the stack.
        migrateStoredEnergy(stack, nbt);
        return new ItemEnergy(
                stack,
                getEnergyCapacity(stack),
                getEnergyTransferLimit(stack),
                canProvideEnergy(stack)
        );
    }

    @Override
    protected void tickArmor(ItemStack stack, Level level, Player player) {
        // Charging is skipped when level.f_46443_ is true; m_38946_ on player.f_36096_ runs after
        // the parent tick only if energy was accepted.
        boolean generated = !level.f_46443_ && chargeFromSolarGeneration(stack, level, player, tier);
        super.tickArmor(stack, level, player);
        if (generated) {
            player.f_36096_.m_38946_();
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag advanced) {
        super.m_7373_(stack, level, tooltip, advanced);
        appendEnergyTooltip(tooltip, getStoredEnergy(stack), getEnergyCapacity(stack));
    }

    /**
     * Both numbers are formatted with three significant digits through toSiString.
     */
    protected static void appendEnergyTooltip(List<Component> tooltip, int storedEnergy, int capacity) {
        tooltip.add(Component.m_237110_("ic2.tooltip.energy",
                toSiString(storedEnergy, 3), toSiString(capacity, 3)).m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Formats value as "number prefix" with SI prefixes, about digits significant digits and
     * trailing zeros trimmed; zero, NaN and infinity return fixed text, and each result ends with
     * a space plus a possibly empty prefix.
     */
    protected static String toSiString(double value, int digits) {
        if (value == 0.0D) {
            return "0 ";
        }
        if (Double.isNaN(value)) {
            return "NaN ";
        }

        String sign = "";
        if (value < 0.0D) {
            sign = "-";
            value = -value;
        }
        if (Double.isInfinite(value)) {
            return sign + "\u221E ";
        }

        // Positive magnitudes pick a power of 1000 by floor, e.g. 1234: log10 is about 3.09, exp3
        // = 1, scale 1e-3, prefix "k".
        final double log10 = Math.log10(value);
        final double scale;
        final String prefix;
        if (log10 >= 0.0D) {
            final int exp3 = (int) Math.floor(log10 / 3.0D);
            scale = 1.0D / Math.pow(10, exp3 * 3);
            switch (exp3) {
                case 0: prefix = ""; break;
                case 1: prefix = "k"; break;
                case 2: prefix = "M"; break;
                case 3: prefix = "G"; break;
                case 4: prefix = "T"; break;
                case 5: prefix = "P"; break;
                case 6: prefix = "E"; break;
                case 7: prefix = "Z"; break;
                case 8: prefix = "Y"; break;
                // Beyond the named prefixes an exponent is used, e.g. exp3 = 9 gives "E27".
                default: prefix = "E" + exp3 * 3; break;
            }
        } else {
            // Below 1 the power rounds up, e.g. 0.005: -log10 is about 2.3, exp3 = 1, scale 1000,
            // giving "5 m".
            final int exp3 = (int) Math.ceil(-log10 / 3.0D);
            scale = Math.pow(10, exp3 * 3);
            switch (exp3) {
                case 0: prefix = ""; break;
                case 1: prefix = "m"; break;
                case 2: prefix = "\u00B5"; break;
                case 3: prefix = "n"; break;
                case 4: prefix = "p"; break;
                case 5: prefix = "f"; break;
                case 6: prefix = "a"; break;
                case 7: prefix = "z"; break;
                case 8: prefix = "y"; break;
                default: prefix = "E-" + exp3 * 3; break;
            }
        }

        // After scaling the value splits into integer part major and fraction; 1234 becomes major
        // 1 and fraction 0.234.
        value *= scale;
        int major = (int) Math.floor(value);
        value -= major;

        // The digit count of the integer part decides how many decimals remain.
        int majorDigits = (major > 0 ? (major == 1 ? 1 : 1 + (int) Math.floor(Math.log10(major))) : 1);

        // Decimals left = digits - majorDigits; for 1.234 that is 2, so minor = round(23.4) = 23
        // and the result is "1.23 k".
        final double minorScale = Math.pow(10, digits - majorDigits);
        int minor = (int) Math.round(value * minorScale);
        // Rounding can fill the fraction, e.g. 1.996: minor = round(99.6) = 100, so major becomes
        // 2, minor 0, and the output is "2 ".
        if (minor >= minorScale) {
            major += 1;
            minor -= minorScale;
            majorDigits = (major > 0 ? (major == 1 ? 1 : 1 + (int) Math.floor(Math.log10(major))) : 1);
        }

        String result = sign + major;
        // Zero-padding keeps leading zeros in the fraction, e.g. 1.05 gives ".05"; a zero minor
        // adds no decimals.
        if (digits > majorDigits && minor != 0) {
            result += String.format(Locale.ROOT, ".%0" + (digits - majorDigits) + "d", minor);
        }

        // Drops trailing zeros after the point, e.g. "1.20" becomes "1.2".
        result = result.replaceFirst("(\\.\\d*?)0+$", "$1");

        return result + " " + prefix;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return tier.helmetRarity();
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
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
        return Math.round(13.0F * getStoredEnergy(stack) / capacity);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x2A9DF4;
    }

    @Override
    public List<String> getHudInfo(ItemStack stack) {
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
        return tier.helmetTexture(type != null);
    }

    /**
     * Energy goes first-come to feet, legs, chest, this helmet, then each stack in f_35974_, each
     * step receiving what is left; e.g. 10 generated, boots take 4, legs take 6, and the rest are
     * skipped.
     */
    protected static boolean chargeFromSolarGeneration(ItemStack helmetStack, Level level, Player player,
                                                     SolarHelmetProperties properties) {
        int generated = generationForTick(level, player, properties);
        if (generated <= 0) {
            return false;
        }

        int remaining = generated;
        remaining -= chargePowered(player.m_6844_(EquipmentSlot.FEET), remaining, SOLAR_CHARGE_TIER);
        if (remaining > 0) {
            remaining -= chargePowered(player.m_6844_(EquipmentSlot.LEGS), remaining, SOLAR_CHARGE_TIER);
        }
        if (remaining > 0) {
            remaining -= chargePowered(player.m_6844_(EquipmentSlot.CHEST), remaining, SOLAR_CHARGE_TIER);
        }
        if (remaining > 0) {
            remaining -= chargePowered(helmetStack, remaining, SOLAR_CHARGE_TIER);
        }
        if (remaining > 0) {
            for (ItemStack inventoryStack : player.m_150109_().f_35974_) {
                if (remaining <= 0) {
                    break;
                }
                remaining -= chargePowered(inventoryStack, remaining, SOLAR_CHARGE_TIER);
            }
        }
        // True when any receiver accepted energy, even if part of the amount went unused.
        return remaining != generated;
    }

    /**
     * Returns the amount actually accepted, 0 for an m_41619_ stack, a non-positive amount, a
     * non-Powered item, a tier above maximumTier, or no receiving energy capability.
     */
    public static int chargePowered(ItemStack stack, int amount, int maximumTier) {
        if (stack.m_41619_() || amount <= 0 || !(stack.m_41720_() instanceof Powered powered)) {
            return 0;
        }

        if (powered.getEnergyTier(stack) > maximumTier) {
            return 0;
        }

        IEnergyStorage target = stack.getCapability(ForgeCapabilities.ENERGY).resolve().orElse(null);
        if (target == null || !target.canReceive()) {
            return 0;
        }

        // simulate is false, so the energy is committed and the returned count is subtracted by
        // the caller.
        return target.receiveEnergy(amount, false);
    }

    protected static int generationForTick(Level level, Player player, SolarHelmetProperties properties) {
        // Day and night power are clamped at 0; any other generation state at player.m_20183_()
        // yields nothing.
        return switch (SolarPanelBlockEntity.getGenerationState(level, player.m_20183_())) {
            case SolarPanelBlockEntity.STATE_NIGHT -> Math.max(0, properties.nightPower());
            case SolarPanelBlockEntity.STATE_DAY -> Math.max(0, properties.dayPower());
            default -> 0;
        };
    }

    protected static void migrateStoredEnergy(ItemStack stack, @Nullable CompoundTag capabilityTag) {
        CompoundTag stackTag = stack.m_41783_();
        // 99 matches any numeric tag type
        if (stackTag != null && stackTag.m_128425_("charge", 99)) {
            // An existing numeric "charge" wins: the legacy key is just dropped and nothing is
            // copied.
            stackTag.m_128473_(PREVIOUS_ENERGY_TAG);
            return;
        }

        int previousEnergy = 0;
        boolean found = false;
        // The stack tag is checked before the capability tag, and only the stack tag loses its
        // legacy entry.
        if (stackTag != null && stackTag.m_128425_(PREVIOUS_ENERGY_TAG, 99)) {
            previousEnergy = Math.max(0, stackTag.m_128451_(PREVIOUS_ENERGY_TAG));
            stackTag.m_128473_(PREVIOUS_ENERGY_TAG);
            found = true;
        } else if (capabilityTag != null && capabilityTag.m_128425_(PREVIOUS_ENERGY_TAG, 99)) {
            previousEnergy = Math.max(0, capabilityTag.m_128451_(PREVIOUS_ENERGY_TAG));
            found = true;
        }

        // Zero or negative legacy values write nothing, e.g. Energy = -3 clamps to 0 and leaves
        // "charge" unset.
        if (found && previousEnergy > 0) {
            stack.m_41784_().m_128347_("charge", previousEnergy);
        }
    }
}
