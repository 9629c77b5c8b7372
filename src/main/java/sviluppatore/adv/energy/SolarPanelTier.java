/*
 * Defines four solar tiers, each combining panel numbers read from AdvConfig with fixed helmet
 * numbers given per constant. Panel getters fetch the current config value on every call, so they
 * reflect the latest load. Helmet getters return the constructor arguments unchanged.
 */
package sviluppatore.adv.energy;

import net.minecraft.world.item.Rarity;

import sviluppatore.adv.config.AdvConfig;

public enum SolarPanelTier implements SolarPanelProperties, SolarHelmetProperties {
    /**
     * Arguments in order: helmet tier, capacity, transfer, energy per damage, damage absorption
     * ratio, rarity and texture base name.
     */
    ADVANCED(3, 1_000_000, 3_000, 800, 0.9, Rarity.UNCOMMON, "advancedsolarhelmet"),
    HYBRID(4, 10_000_000, 10_000, 2_000, 1.0, Rarity.RARE, "hybridsolarhelmet"),
    ULTIMATE(4, 10_000_000, 10_000, 2_000, 1.0, Rarity.EPIC, "ultimatesolarhelmet"),
    /**
     * QUANTUM has zero helmet capacity, transfer, energy per damage and absorption ratio, and uses
     * the same texture name as ADVANCED.
     */
    QUANTUM(5, 0, 0, 0, 0.0, Rarity.EPIC, "advancedsolarhelmet");

    private final int helmetTier;
    private final int helmetCapacity;
    private final int helmetTransfer;
    private final int helmetEnergyPerDamage;
    private final double helmetDamageAbsorptionRatio;
    private final Rarity helmetRarity;
    private final String helmetTexture;

    SolarPanelTier(
        int helmetTier,
        int helmetCapacity,
        int helmetTransfer,
        int helmetEnergyPerDamage,
        double helmetDamageAbsorptionRatio,
        Rarity helmetRarity,
        String helmetTexture
    ) {
        this.helmetTier = helmetTier;
        this.helmetCapacity = helmetCapacity;
        this.helmetTransfer = helmetTransfer;
        this.helmetEnergyPerDamage = helmetEnergyPerDamage;
        this.helmetDamageAbsorptionRatio = helmetDamageAbsorptionRatio;
        this.helmetRarity = helmetRarity;
        this.helmetTexture = helmetTexture;
    }

    @Override
    public int dayPower() {
        // These switch expressions have no default, so a new constant fails to compile until a
        // case is added here and in the three panel getters below, each backed by its own config
        // values.
        return switch (this) {
            case ADVANCED -> AdvConfig.ADVANCED_DAY.get();
            case HYBRID -> AdvConfig.HYBRID_DAY.get();
            case ULTIMATE -> AdvConfig.ULTIMATE_DAY.get();
            case QUANTUM -> AdvConfig.QUANTUM_DAY.get();
        };
    }

    @Override
    public int nightPower() {
        return switch (this) {
            case ADVANCED -> AdvConfig.ADVANCED_NIGHT.get();
            case HYBRID -> AdvConfig.HYBRID_NIGHT.get();
            case ULTIMATE -> AdvConfig.ULTIMATE_NIGHT.get();
            case QUANTUM -> AdvConfig.QUANTUM_NIGHT.get();
        };
    }

    @Override
    public int storage() {
        return switch (this) {
            case ADVANCED -> AdvConfig.ADVANCED_STORAGE.get();
            case HYBRID -> AdvConfig.HYBRID_STORAGE.get();
            case ULTIMATE -> AdvConfig.ULTIMATE_STORAGE.get();
            case QUANTUM -> AdvConfig.QUANTUM_STORAGE.get();
        };
    }

    @Override
    public int maxOutput() {
        return switch (this) {
            case ADVANCED -> AdvConfig.ADVANCED_OUTPUT.get();
            case HYBRID -> AdvConfig.HYBRID_OUTPUT.get();
            case ULTIMATE -> AdvConfig.ULTIMATE_OUTPUT.get();
            case QUANTUM -> AdvConfig.QUANTUM_OUTPUT.get();
        };
    }

    @Override
    public int helmetTier() {
        return helmetTier;
    }

    @Override
    public int helmetCapacity() {
        return helmetCapacity;
    }

    @Override
    public int helmetTransfer() {
        return helmetTransfer;
    }

    @Override
    public int helmetEnergyPerDamage() {
        return helmetEnergyPerDamage;
    }

    @Override
    public double helmetDamageAbsorptionRatio() {
        return helmetDamageAbsorptionRatio;
    }

    @Override
    public Rarity helmetRarity() {
        return helmetRarity;
    }

    @Override
    public String helmetTexture(boolean overlay) {
        // Builds a namespaced resource path; e.g. HYBRID gives
        // "asp:textures/armour/hybridsolarhelmetoverlay.png" with overlay true and
        // "asp:textures/armour/hybridsolarhelmet.png" with false.
        return "asp:textures/armour/" + helmetTexture + (overlay ? "overlay" : "") + ".png";
    }
}
