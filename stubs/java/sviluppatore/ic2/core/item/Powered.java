// Small working replacement for the sviluppatore.ic2 energy library: an item that holds energy.
package sviluppatore.ic2.core.item;

import net.minecraft.world.item.ItemStack;
import sviluppatore.ic2.core.energy.ItemEnergy;

public interface Powered {
    int getEnergyCapacity(ItemStack stack);

    int getEnergyTransferLimit(ItemStack stack);

    int getEnergyTier(ItemStack stack);

    boolean canProvideEnergy(ItemStack stack);

    /** The stack's "charge", floored. */
    default int getStoredEnergy(ItemStack stack) {
        return (int) Math.min(Integer.MAX_VALUE, Math.floor(ItemEnergy.getCharge(stack)));
    }
}
