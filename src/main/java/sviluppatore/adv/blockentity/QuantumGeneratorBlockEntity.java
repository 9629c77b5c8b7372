/*
 * Keeps a fixed-rate energy source. While shouldGenerate holds and production is positive, each
 * server tick refills the buffer to exactly its production value; otherwise the buffer is emptied.
 * changeProduction and setTier adjust production and tier with clamping, and both are saved to and
 * restored from the block's tag, but buffered energy is never persisted. A ContainerData view
 * packs production, tier and activity into four small values for the menu. Forge energy requests
 * are refused, so energy leaves only through the EnergyBE energy-net path, offered at the tier
 * that updateSourceTier keeps in sync.
 */
package sviluppatore.adv.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sviluppatore.adv.block.QuantumGeneratorBlock;
import sviluppatore.adv.menu.QuantumGeneratorMenu;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.block.EnergyBE;
import sviluppatore.ic2.core.block.IWrenchable;
import sviluppatore.ic2.core.energy.EnergyAccess;

public class QuantumGeneratorBlockEntity extends EnergyBE implements MenuProvider, IWrenchable {
    protected static final int DEFAULT_PRODUCTION = 512;
    protected static final int DEFAULT_TIER = 3;
    protected static final int DEFAULT_CAPACITY = Integer.MAX_VALUE;

    protected int production;
    protected int tier;
    protected boolean active;

    /**
     * Each menu call delegates to the overridable methods below, so a subclass can change or add
     * values without replacing this object.
     */
    protected final ContainerData menuData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return getMenuValue(index);
        }

        @Override
        public void m_8050_(int index, int value) {
            setMenuValue(index, value);
        }

        @Override
        public int m_6499_() {
            return getMenuDataCount();
        }
    };

    public QuantumGeneratorBlockEntity(BlockPos pos, BlockState state) {
        this(ModRegistries.QUANTUM_GENERATOR_BE.get(), pos, state, DEFAULT_CAPACITY, DEFAULT_PRODUCTION,
                DEFAULT_TIER);
    }

    protected QuantumGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            int capacity, int production, int tier) {
        // Capacity and tier given to the parent are floored at 1. The stored tier is clamped to
        // 1..6 by clampTier, and the source tier is then synced so the energy net sees the clamped
        // value.
        super(type, pos, state, Math.max(1, capacity), 0, Math.max(1, tier));
        this.energy.setAccess(EnergyAccess.OUTPUT);
        this.production = Math.max(0, production);
        this.tier = clampTier(tier);
        this.updateSourceTier(this.tier);
    }

    protected int getMenuValue(int index) {
        return switch (index) {
            // Production is sent in two 16-bit halves. For example, 70000 sends 4464 at index 0
            // and 1 at index 1, and 4464 + 1 * 65536 gives the value back.
            case 0 -> this.production & 65535;
            case 1 -> this.production >>> 16;
            case 2 -> this.tier;
            case 3 -> this.active ? 1 : 0;
            default -> 0;
        };
    }

    protected void setMenuValue(int index, int value) {
    }

    protected int getMenuDataCount() {
        return 4;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            QuantumGeneratorBlockEntity blockEntity) {
        blockEntity.tickServer(level, pos, state);
    }

    protected void tickServer(Level level, BlockPos pos, BlockState state) {
        // Generation needs both shouldGenerate and a positive production, so a production of 0
        // keeps the block inactive.
        this.active = this.shouldGenerate(level, pos, state) && this.production > 0;
        // The block state is rewritten only when it carries the ACTIVE property and that value
        // disagrees with active, so steady ticks cause no block update.
        if (state.m_61138_(QuantumGeneratorBlock.ACTIVE) && state.m_61143_(QuantumGeneratorBlock.ACTIVE) != this.active) {
            level.m_7731_(pos, state.m_61124_(QuantumGeneratorBlock.ACTIVE, this.active), 3);
        }

        // The buffer is set, not added to. While active it holds exactly production each tick (512
        // by default), so unsent energy never piles up; while inactive it is emptied.
        this.energy.getBuffer().setEnergy(this.active ? this.production : 0);
        this.m_6596_();
    }

    protected boolean shouldGenerate(Level level, BlockPos pos, BlockState state) {
        return level.m_276867_(pos);
    }

    public void changeProduction(int amount) {
        // Summing in long avoids int overflow before clamping to 0..Integer.MAX_VALUE. For
        // example, 512 + (-1000) gives 0, and a sum past the int range stops at Integer.MAX_VALUE.
        long value = (long) this.production + amount;
        this.production = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, value));
        this.m_6596_();
    }

    public void setTier(int tier) {
        this.tier = clampTier(tier);
        this.updateSourceTier(this.tier);
        this.m_6596_();
    }

    /**
     * Floors negatives to 0 and calls refreshEnergyNet only when the tier actually changes, so
     * repeated calls with the same tier do nothing.
     */
    protected void updateSourceTier(int sourceTier) {
        int next = Math.max(0, sourceTier);
        if (this.energy.getSourceTier() != next) {
            this.energy.setSourceTier(next);
            this.refreshEnergyNet();
        }
    }

    protected int clampTier(int tier) {
        return Math.max(1, Math.min(6, tier));
    }

    public int getProduction() {
        return this.production;
    }

    public int getGeneratorTier() {
        return this.tier;
    }

    public boolean isGeneratorActive() {
        return this.active;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Energy is zeroed on load, matching the save path that strips the energy entry; the next
        // active tick refills it.
        this.energy.getBuffer().setEnergy(0);
        // Missing keys fall back to the defaults, and a loaded tier is clamped like any other, so
        // a saved 9 becomes 6.
        this.production = tag.m_128441_("production") ? tag.m_128451_("production") : DEFAULT_PRODUCTION;
        this.tier = tag.m_128441_("tier") ? this.clampTier(tag.m_128451_("tier")) : DEFAULT_TIER;
        this.active = tag.m_128471_("active");
        this.updateSourceTier(this.tier);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Removes the energy entry from the nested components compound (tag type 10) and drops
        // that compound once it is empty, so buffered energy is not written.
        if (tag.m_128425_("components", 10)) {
            CompoundTag components = tag.m_128469_("components");
            components.m_128473_("energy");
            if (components.m_128456_()) {
                tag.m_128473_("components");
            }
        }

        tag.m_128405_("production", this.production);
        tag.m_128405_("tier", this.tier);
        tag.m_128379_("active", this.active);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // With Forge energy refused, neighbours cannot pull through that interface; every other
        // capability goes to EnergyBE.
        if (capability == ForgeCapabilities.ENERGY) return LazyOptional.empty();
        return super.getCapability(capability, side);
    }

    public ContainerData getMenuData() {
        return this.menuData;
    }

    public Component m_5446_() {
        return this.m_58900_().m_60734_().m_49954_();
    }

    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return this.createQuantumGeneratorMenu(containerId, inventory, this.menuData);
    }

    protected AbstractContainerMenu createQuantumGeneratorMenu(int containerId, Inventory inventory,
            ContainerData data) {
        return new QuantumGeneratorMenu(containerId, inventory, this, data);
    }

    @Override
    public boolean wrenchCanSetFacing(Player player, int side) {
        return false;
    }

    @Override
    public short getFacing() {
        // Facing is pinned to EAST, and setFacing ignores its input, matching wrenchCanSetFacing
        // refusing every request.
        return (short) Direction.EAST.m_122411_();
    }

    @Override
    public void setFacing(short side) {
    }

    @Override
    public boolean wrenchCanRemove(Player player) {
        return true;
    }

    @Override
    public float getWrenchDropRate() {
        return 1.0F;
    }

    @Override
    public ItemStack getWrenchDrop(Player player) {
        // The wrench drop is a plain single item of the block, with a drop rate of 1.0.
        return new ItemStack(this.m_58900_().m_60734_());
    }
}
