// Small working replacement for the sviluppatore.ic2 energy library: tiers, tier n carrying 8 * 4^n per tick.
package sviluppatore.ic2.core.energy;

public final class EnergyTier {
    private EnergyTier() {
    }

    public static double getPowerFromTier(int tier) {
        return 8.0D * Math.pow(4.0D, Math.max(0, tier));
    }

    /** The lowest tier whose power reaches the given power (32 -> 1, 512 -> 3, 8192 -> 5). */
    public static int getTierFromPower(int power) {
        int tier = 0;
        for (long p = 8; p < power; p *= 4) {
            tier++;
        }
        return tier;
    }
}
