/*
 * Values a solar helmet exposes: generation, energy tier, capacity, transfer, damage handling,
 * rarity and texture path.
 */
package sviluppatore.adv.energy;

import net.minecraft.world.item.Rarity;

public interface SolarHelmetProperties {
    int dayPower();

    int nightPower();

    int helmetTier();

    int helmetCapacity();

    int helmetTransfer();

    int helmetEnergyPerDamage();

    double helmetDamageAbsorptionRatio();

    Rarity helmetRarity();

    String helmetTexture(boolean overlay);
}
