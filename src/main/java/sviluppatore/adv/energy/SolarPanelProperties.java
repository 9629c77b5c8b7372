/*
 * Panel generation, storage and output; networkTier is derived from maxOutput through EnergyTier
 * unless overridden.
 */
package sviluppatore.adv.energy;

import sviluppatore.ic2.core.energy.EnergyTier;

public interface SolarPanelProperties {
    int dayPower();

    int nightPower();

    int storage();

    int maxOutput();

    default int networkTier() {
        return EnergyTier.getTierFromPower(maxOutput());
    }
}
