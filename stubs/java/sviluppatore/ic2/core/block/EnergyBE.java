// Small working replacement for the sviluppatore.ic2 energy library: a block entity with an energy buffer on the energy net.
package sviluppatore.ic2.core.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import sviluppatore.ic2.core.energy.EnergyAccess;
import sviluppatore.ic2.core.energy.EnergyBuffer;
import sviluppatore.ic2.core.energy.EnergyComponent;
import sviluppatore.ic2.core.energy.EnergyNodeType;

public class EnergyBE extends BlockEntity {
    protected final EnergyComponent energy;
    private final IEnergyStorage forgeEnergy = new ForgeView();
    private LazyOptional<IEnergyStorage> energyCapability = LazyOptional.of(() -> forgeEnergy);

    public EnergyBE(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity, int sinkTier, int sourceTier) {
        super(type, pos, state);
        this.energy = new EnergyComponent(capacity, sinkTier, sourceTier);
    }

    public EnergyComponent getEnergyComponent() {
        return energy;
    }

    /** SOURCE: the stored energy an output offers; SINK: the free room an input asks for. */
    protected double defineEnergyNodeAmount(EnergyNodeType type) {
        EnergyBuffer buffer = energy.getBuffer();
        if (type == EnergyNodeType.SOURCE) {
            return energy.getAccess() == EnergyAccess.OUTPUT ? buffer.getEnergy() : 0.0D;
        }
        return energy.getAccess() == EnergyAccess.INPUT ? buffer.getFreeSpace() : 0.0D;
    }

    /** The net took (negative) or gave (positive) energy. */
    protected void changeEnergyFromEnergyNet(double amount) {
        if (amount > 0) {
            energy.getBuffer().addEnergy(amount);
        } else {
            energy.getBuffer().removeEnergy(-amount);
        }
        m_6596_();
    }

    /** Takes what fits of an offer at the given voltage and returns the rest. */
    protected double receiveEnergyFromEnergyNet(double amount, double voltage) {
        if (amount <= 0) {
            return Math.max(0.0D, amount);
        }
        double accepted = energy.getBuffer().addEnergy(amount);
        if (accepted > 0) {
            m_6596_();
        }
        return amount - accepted;
    }

    public void refreshEnergyNet() {
        if (EnergyNet.leave(this)) {
            EnergyNet.join(this);
        }
    }

    /**
     * Offers energy to the Forge energy storage of the neighbour on that side when it is not on the
     * energy net; returns what it accepted. This buffer is left alone.
     */
    public int pushForgeEnergy(Direction side, int amount) {
        if (f_58857_ == null || amount <= 0) {
            return 0;
        }
        BlockEntity neighbour = f_58857_.m_7702_(f_58858_.m_121945_(side));
        if (neighbour == null || neighbour instanceof EnergyBE) {
            return 0;
        }
        IEnergyStorage target = neighbour.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).resolve().orElse(null);
        return target == null || !target.canReceive() ? 0 : Math.max(0, target.receiveEnergy(amount, false));
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            EnergyNet.join(this);
        }
    }

    @Override
    public void m_7651_() {
        EnergyNet.leave(this);
        super.m_7651_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128425_("components", 10) && tag.m_128469_("components").m_128425_("energy", 99)) {
            energy.getBuffer().setEnergy(tag.m_128469_("components").m_128459_("energy"));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        CompoundTag components = tag.m_128425_("components", 10) ? tag.m_128469_("components") : new CompoundTag();
        components.m_128347_("energy", energy.getBuffer().getEnergy());
        tag.m_128365_("components", components);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ENERGY) {
            return energyCapability.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCapability.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        energyCapability = LazyOptional.of(() -> forgeEnergy);
    }

    /** The buffer as Forge energy: receiving for INPUT, extracting for OUTPUT. */
    private final class ForgeView implements IEnergyStorage {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive() || maxReceive <= 0) {
                return 0;
            }
            int accepted = (int) Math.min(maxReceive, Math.floor(energy.getBuffer().getFreeSpace()));
            if (!simulate && accepted > 0) {
                energy.getBuffer().addEnergy(accepted);
                m_6596_();
            }
            return Math.max(0, accepted);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            if (!canExtract() || maxExtract <= 0) {
                return 0;
            }
            int taken = Math.min(maxExtract, energy.getBuffer().getWholeEnergy());
            if (!simulate && taken > 0) {
                energy.getBuffer().removeEnergy(taken);
                m_6596_();
            }
            return Math.max(0, taken);
        }

        @Override
        public int getEnergyStored() {
            return energy.getBuffer().getWholeEnergy();
        }

        @Override
        public int getMaxEnergyStored() {
            return energy.getBuffer().getWholeCapacity();
        }

        @Override
        public boolean canExtract() {
            return energy.getAccess() == EnergyAccess.OUTPUT;
        }

        @Override
        public boolean canReceive() {
            return energy.getAccess() == EnergyAccess.INPUT;
        }
    }
}
