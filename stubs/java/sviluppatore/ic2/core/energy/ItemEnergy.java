// Small working replacement for the sviluppatore.ic2 energy library: Forge energy over an item stack's "charge" tag.
package sviluppatore.ic2.core.energy;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemEnergy implements IEnergyStorage, ICapabilityProvider {
    public static final String CHARGE = "charge";

    private final ItemStack stack;
    private final int capacity;
    private final int transferLimit;
    private final boolean canProvide;
    private final LazyOptional<IEnergyStorage> self = LazyOptional.of(() -> this);

    public ItemEnergy(ItemStack stack, int capacity, int transferLimit, boolean canProvide) {
        this.stack = stack;
        this.capacity = Math.max(0, capacity);
        this.transferLimit = Math.max(0, transferLimit);
        this.canProvide = canProvide;
    }

    public static double getCharge(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0.0D : Math.max(0.0D, tag.m_128459_(CHARGE));
    }

    public static void setCharge(ItemStack stack, double charge) {
        stack.m_41784_().m_128347_(CHARGE, Math.max(0.0D, charge));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive() || maxReceive <= 0) {
            return 0;
        }
        double charge = getCharge(stack);
        int accepted = (int) Math.min(Math.min(maxReceive, transferLimit), Math.floor(capacity - charge));
        if (accepted <= 0) {
            return 0;
        }
        if (!simulate) {
            setCharge(stack, charge + accepted);
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract() || maxExtract <= 0) {
            return 0;
        }
        double charge = getCharge(stack);
        int taken = (int) Math.min(Math.min(maxExtract, transferLimit), Math.floor(charge));
        if (taken <= 0) {
            return 0;
        }
        if (!simulate) {
            setCharge(stack, charge - taken);
        }
        return taken;
    }

    @Override
    public int getEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, Math.floor(getCharge(stack)));
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return canProvide;
    }

    @Override
    public boolean canReceive() {
        return capacity > 0;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        return capability == ForgeCapabilities.ENERGY ? self.cast() : LazyOptional.empty();
    }
}
