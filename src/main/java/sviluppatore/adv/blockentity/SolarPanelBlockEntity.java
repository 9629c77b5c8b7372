/*
 * Turns a SolarPanelProperties tier into a ticking generator. Every sky-check interval, and once
 * on server-side load, the sky is sampled into generationState, which selects day power, night
 * power or nothing for each tick's addition to the buffer. Each tick runs in a fixed order: sync
 * the source tier, generate, charge the slot items, push to neighbours, then total what moved.
 * directOutput and networkOutput are shared with the energy-net callbacks: one caps the net's
 * share of maxOutput, the other counts what the net took since the previous tick. Buffer energy,
 * slot contents and the sky state are saved as top-level tag entries, and fifteen packed values
 * feed the menu.
 */
package sviluppatore.adv.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sviluppatore.adv.energy.SolarPanelProperties;
import sviluppatore.adv.energy.SolarPanelTier;
import sviluppatore.adv.menu.SolarPanelMenu;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.block.EnergyBE;
import sviluppatore.ic2.core.block.IWrenchable;
import sviluppatore.ic2.core.energy.EnergyAccess;
import sviluppatore.ic2.core.energy.EnergyNodeType;
import sviluppatore.ic2.core.energy.ItemEnergy;
import sviluppatore.ic2.core.item.Powered;

/**
 * Generator block entity for ADV solar panels.
 *
 * <p>Each tick the panel charges items in its slots and pushes energy directly to adjacent
 * Forge-energy handlers first; the unused part of its output budget is offered to the EnergyNet.</p>
 */
public class SolarPanelBlockEntity extends EnergyBE implements MenuProvider, IWrenchable {
    /**
     * Values held in generationState, sent to the menu at index 4 and saved under
     * "generationState".
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_NIGHT = 1;
    public static final int STATE_DAY = 2;

    /**
     * Supplies storage, network tier, day and night power and max output; the getters below floor
     * its values at 0.
     */
    protected final SolarPanelProperties tier;
    protected final ItemStackHandler chargeSlots;
    /**
     * Wrapper over chargeSlots exposed as the item capability; it differs from the raw handler
     * only in how extraction is gated.
     */
    protected final IItemHandler automationSlots;
    /**
     * Not final, because reviveCaps replaces it after invalidateCaps has invalidated the old one.
     */
    protected LazyOptional<IItemHandler> itemCapability;
    protected int generationState;
    protected int lastGenerated;
    protected int lastOutput;
    /**
     * Filled between ticks by changeEnergyFromEnergyNet, then moved into lastOutput and reset at
     * the start of the next tick.
     */
    protected int networkOutput;
    /**
     * Set by each tick's direct push and read by defineEnergyNodeAmount to shrink the energy net's
     * budget.
     */
    protected int directOutput;
    /**
     * Counts ticks for the sky check; it is not saved, so checks restart from its initial value
     * after a reload.
     */
    protected int ticker;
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

    protected SolarPanelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            SolarPanelProperties tier) {
        // Defaults to four charge slots.
        this(type, pos, state, tier, 4);
    }

    protected SolarPanelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            SolarPanelProperties tier, int chargeSlotCount) {
        super(type, pos, state, tier.storage(), 0, tier.networkTier());
        this.energy.setAccess(EnergyAccess.OUTPUT);
        this.tier = tier;
        // A negative slot count becomes zero slots.
        this.chargeSlots = this.createChargeSlots(Math.max(0, chargeSlotCount));
        this.automationSlots = this.createAutomationSlots();
        // The capability hands out the automation wrapper, not chargeSlots itself, so external
        // extraction goes through the full-charge check.
        this.itemCapability = LazyOptional.of(() -> this.automationSlots);
    }

    /**
     * Maps each SolarPanelTier to its registered block-entity type; the same enum value is passed
     * on as the panel's properties.
     */
    public static SolarPanelBlockEntity create(SolarPanelTier tier, BlockPos pos, BlockState state) {
        return switch (tier) {
            case ADVANCED -> new SolarPanelBlockEntity(ModRegistries.ADVANCED_SOLAR_PANEL_BE.get(), pos, state, tier);
            case HYBRID -> new SolarPanelBlockEntity(ModRegistries.HYBRID_SOLAR_PANEL_BE.get(), pos, state, tier);
            case ULTIMATE -> new SolarPanelBlockEntity(ModRegistries.ULTIMATE_SOLAR_PANEL_BE.get(), pos, state, tier);
            case QUANTUM -> new SolarPanelBlockEntity(ModRegistries.QUANTUM_SOLAR_PANEL_BE.get(), pos, state, tier);
        };
    }

    /**
     * Floors negatives to 0 and refreshes the energy net only when the source tier changes, so
     * calling it every tick is cheap.
     */
    protected void updateSourceTier(int sourceTier) {
        int next = Math.max(0, sourceTier);
        if (this.energy.getSourceTier() != next) {
            this.energy.setSourceTier(next);
            this.refreshEnergyNet();
        }
    }

    protected ItemStackHandler createChargeSlots(int count) {
        // Both menu and automation insertion pass through isItemValid, which accepts only Powered
        // items; every content change marks the block entity dirty.
        return new ItemStackHandler(count) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return SolarPanelBlockEntity.this.isChargeItemValid(slot, stack);
            }

            @Override
            protected void onContentsChanged(int slot) {
                SolarPanelBlockEntity.this.onChargeSlotChanged(slot);
            }
        };
    }

    protected IItemHandler createAutomationSlots() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return SolarPanelBlockEntity.this.chargeSlots.getSlots();
            }

            @Override
            public @NotNull ItemStack getStackInSlot(int slot) {
                return SolarPanelBlockEntity.this.chargeSlots.getStackInSlot(slot);
            }

            @Override
            public @NotNull ItemStack insertItem(int slot,
                    @NotNull ItemStack stack, boolean simulate) {
                return SolarPanelBlockEntity.this.chargeSlots.insertItem(slot, stack, simulate);
            }

            @Override
            public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Extraction returns an empty stack until the slot's item is fully charged;
                // insertion and queries pass straight through.
                ItemStack stack = SolarPanelBlockEntity.this.chargeSlots.getStackInSlot(slot);
                if (!SolarPanelBlockEntity.this.canAutomationExtract(slot, stack)) {
                    return ItemStack.f_41583_;
                }

                return SolarPanelBlockEntity.this.chargeSlots.extractItem(slot, amount, simulate);
            }

            @Override
            public int getSlotLimit(int slot) {
                return SolarPanelBlockEntity.this.chargeSlots.getSlotLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return SolarPanelBlockEntity.this.chargeSlots.isItemValid(slot, stack);
            }
        };
    }

    protected boolean isChargeItemValid(int slot, ItemStack stack) {
        return stack.m_41720_() instanceof Powered;
    }

    protected boolean canAutomationExtract(int slot, ItemStack stack) {
        return this.isFullyCharged(stack);
    }

    protected void onChargeSlotChanged(int slot) {
        this.m_6596_();
    }

    /**
     * Every value but the generation state is split into low and high 16-bit halves. For example,
     * energy 100000 sends 34464 and 1. Day power, night power and max output keep their low halves
     * at 5 to 7 and send their high halves at 12 to 14.
     */
    protected int getMenuValue(int index) {
        return switch (index) {
            case 0 -> this.energy.getBuffer().getWholeEnergy() & 65535;
            case 1 -> this.energy.getBuffer().getWholeEnergy() >>> 16;
            case 2 -> this.energy.getBuffer().getWholeCapacity() & 65535;
            case 3 -> this.energy.getBuffer().getWholeCapacity() >>> 16;
            case 4 -> this.generationState;
            case 5 -> this.getDayPower() & 65535;
            case 6 -> this.getNightPower() & 65535;
            case 7 -> this.getMaxOutput() & 65535;
            case 8 -> this.lastGenerated & 65535;
            case 9 -> this.lastGenerated >>> 16;
            case 10 -> this.lastOutput & 65535;
            case 11 -> this.lastOutput >>> 16;
            case 12 -> this.getDayPower() >>> 16;
            case 13 -> this.getNightPower() >>> 16;
            case 14 -> this.getMaxOutput() >>> 16;
            default -> 0;
        };
    }

    protected void setMenuValue(int index, int value) {
    }

    protected int getMenuDataCount() {
        return 15;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SolarPanelBlockEntity blockEntity) {
        blockEntity.tickServer(level, pos, state);
    }

    protected void tickServer(Level level, BlockPos pos, BlockState state) {
        // Synced each tick so the energy net always sees the current properties tier, although the
        // refresh happens only on change.
        this.updateSourceTier(this.getNetworkTier());

        int interval = Math.max(1, this.getSkyCheckInterval());
        // With the default interval of 128 and ticker starting at 0, the sky is checked on ticks
        // 0, 128, 256 and so on. The interval is floored at 1 to avoid a modulo by zero.
        if (this.ticker++ % interval == 0) {
            this.checkSky(level, pos);
        }

        // Energy the net took since the previous tick is kept before the reset, so it can be
        // counted in this tick's lastOutput.
        int previousNetworkOutput = this.networkOutput;
        this.networkOutput = 0;
        this.directOutput = 0;
        int generated = this.getGenerationForState(this.generationState);
        // lastGenerated records the value addEnergy returns, not the nominal power, so a nearly
        // full buffer can report less than day or night power.
        this.lastGenerated = generated > 0 ? (int) this.energy.getBuffer().addEnergy(generated) : 0;
        // Items are charged before the neighbour push, so slot items get first claim on the
        // buffer.
        int charged = this.chargeItems();
        this.directOutput = this.pushAdjacentExternalEnergy();
        // For example, 200 charged, 500 pushed directly and 300 taken by the net since the last
        // tick give a lastOutput of 1000.
        this.lastOutput = charged + this.directOutput + previousNetworkOutput;
        // The block is marked dirty only when energy was generated or moved.
        if (this.lastGenerated > 0 || this.lastOutput > 0) {
            this.m_6596_();
        }
    }

    protected int getSkyCheckInterval() {
        return 128;
    }

    /**
     * STATE_NONE and any unknown value generate nothing.
     */
    protected int getGenerationForState(int state) {
        return switch (state) {
            case STATE_DAY -> this.getDayPower();
            case STATE_NIGHT -> this.getNightPower();
            default -> 0;
        };
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // On the server side, the sky state read from the tag is replaced by a fresh sample at
        // load.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.checkSky(this.f_58857_, this.f_58858_);
        }
    }

    protected void checkSky(Level level, BlockPos pos) {
        this.generationState = getGenerationState(level, pos);
        this.m_6596_();
    }

    public static int getGenerationState(Level level, BlockPos pos) {
        // Returns STATE_NONE when either the dimension-type check or the position check on the
        // neighbour of pos fails.
        if (!level.m_6042_().f_223549_() || !level.m_45527_(pos.m_7494_())) {
            return STATE_NONE;
        }

        boolean canRain = level.m_204166_(pos).m_203334_().m_264600_(pos) != Biome.Precipitation.NONE;
        // Because && binds before ||, STATE_NIGHT results when the first level check fails, or
        // when the biome at pos has precipitation and either weather check holds; otherwise
        // STATE_DAY.
        return !level.m_46461_() || canRain && (level.m_46471_() || level.m_46470_()) ? STATE_NIGHT : STATE_DAY;
    }

    protected boolean isFullyCharged(ItemStack stack) {
        // Empty stacks, non-Powered items and items with a capacity of 0 or less never count as
        // full, so automation can never pull them out.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof Powered powered)) {
            return false;
        }

        int capacity = powered.getEnergyCapacity(stack);
        if (capacity <= 0) {
            return false;
        }

        ItemEnergy itemEnergy = new ItemEnergy(stack, capacity, powered.getEnergyTransferLimit(stack),
                powered.canProvideEnergy(stack));
        return itemEnergy.getEnergyStored() >= capacity;
    }

    protected int pushAdjacentExternalEnergy() {
        // The budget is the smaller of maxOutput and the whole buffer energy. For example,
        // maxOutput 2048 and energy 1500 give 1500; if one side takes 1000, the remaining 500 is
        // offered to the next direction.
        int remaining = Math.min(this.getMaxOutput(), this.energy.getBuffer().getWholeEnergy());
        if (remaining <= 0) {
            return 0;
        }

        int transferred = 0;
        for (Direction direction : Direction.values()) {
            int accepted = this.pushForgeEnergy(direction, remaining);
            if (accepted <= 0) {
                continue;
            }

            // Only what the buffer actually gave up, rounded down, counts toward transferred and
            // reduces remaining.
            int removed = (int) Math.floor(this.energy.getBuffer().removeEnergy(accepted));
            if (removed <= 0) {
                continue;
            }

            transferred += removed;
            remaining -= removed;
            if (remaining <= 0) {
                break;
            }
        }

        return transferred;
    }

    @Override
    protected double defineEnergyNodeAmount(EnergyNodeType type) {
        if (type == EnergyNodeType.SOURCE) {
            // The net may take only what the direct push left of maxOutput. For example, maxOutput
            // 2048 with directOutput 1500 and 5000 buffered offers 548; the floor at 0 keeps the
            // offer non-negative.
            int remainingOutput = Math.max(0, this.getMaxOutput() - this.directOutput);
            return Math.min(this.energy.getBuffer().getEnergy(), remainingOutput);
        }

        return super.defineEnergyNodeAmount(type);
    }

    protected int chargeItems() {
        if (this.energy.getBuffer().getWholeEnergy() <= 0) {
            return 0;
        }

        int totalCharged = 0;
        // Slots are visited in order and the loop stops once the buffer is empty, so earlier slots
        // are filled first.
        for (int slot = 0; slot < this.chargeSlots.getSlots() && this.energy.getBuffer().getWholeEnergy() > 0; slot++) {
            ItemStack stack = this.chargeSlots.getStackInSlot(slot);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof Powered powered)) {
                continue;
            }

            ItemEnergy target = new ItemEnergy(stack, powered.getEnergyCapacity(stack),
                    powered.getEnergyTransferLimit(stack), powered.canProvideEnergy(stack));
            // Each item is offered the whole buffer; the amount it accepts is then removed from
            // the buffer and added to the total.
            int accepted = target.receiveEnergy(this.energy.getBuffer().getWholeEnergy(), false);
            if (accepted <= 0) {
                continue;
            }

            this.energy.getBuffer().removeEnergy(accepted);
            totalCharged += accepted;
            this.m_6596_();
        }

        return totalCharged;
    }

    @Override
    protected void changeEnergyFromEnergyNet(double amount) {
        // What the net took is measured as the buffer's drop across the parent call. For example,
        // 1000.0 falling to 399.6 adds 600, because the fraction is truncated toward zero.
        double before = this.energy.getBuffer().getEnergy();
        super.changeEnergyFromEnergyNet(amount);
        double transferred = before - this.energy.getBuffer().getEnergy();
        long delta = transferred >= 0.0D ? (long) Math.floor(transferred) : (long) Math.ceil(transferred);
        long total = this.networkOutput + delta;
        // A negative delta, where the buffer grew, lowers the running total; the clamp keeps it
        // within 0..Integer.MAX_VALUE.
        this.networkOutput = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, total));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Tag type 99 matches any numeric tag. The top-level energy value overrides whatever the
        // parent restored, with negatives floored to 0.
        if (tag.m_128425_("energy", 99)) {
            this.energy.getBuffer().setEnergy(Math.max(0, tag.m_128451_("energy")));
        }
        if (tag.m_128441_("chargeSlots")) {
            this.chargeSlots.deserializeNBT(tag.m_128469_("chargeSlots"));
        }
        this.generationState = tag.m_128451_("generationState");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Energy is removed from the nested components compound and written below as a top-level
        // int instead, dropping any fractional part; the components compound is removed once it is
        // empty.
        if (tag.m_128425_("components", 10)) {
            CompoundTag components = tag.m_128469_("components");
            components.m_128473_("energy");
            if (components.m_128456_()) {
                tag.m_128473_("components");
            }
        }
        tag.m_128405_("energy", this.energy.getBuffer().getWholeEnergy());
        tag.m_128365_("chargeSlots", this.chargeSlots.serializeNBT());
        tag.m_128405_("generationState", this.generationState);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // Every side, including a null side, gets the same automation wrapper.
        if (capability == ForgeCapabilities.ITEM_HANDLER) return this.itemCapability.cast();
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidated together with the parent's capabilities; reviveCaps below builds a fresh
        // one, because an invalidated LazyOptional cannot be reused.
        this.itemCapability.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        this.itemCapability = LazyOptional.of(() -> this.automationSlots);
    }

    public void dropInventory() {
        // Only the server drops items.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) {
            return;
        }

        for (int slot = 0; slot < this.chargeSlots.getSlots(); slot++) {
            ItemStack stack = this.chargeSlots.getStackInSlot(slot);
            if (!stack.m_41619_()) {
                // A copy is spawned at the block position and the slot is then emptied, so a
                // second call drops nothing.
                Containers.m_18992_(this.f_58857_, this.f_58858_.m_123341_(), this.f_58858_.m_123342_(),
                        this.f_58858_.m_123343_(), stack.m_41777_());
                this.chargeSlots.setStackInSlot(slot, ItemStack.f_41583_);
            }
        }
    }

    public ItemStackHandler getChargeSlots() {
        return this.chargeSlots;
    }

    public IItemHandler getAutomationSlots() {
        return this.automationSlots;
    }

    public ContainerData getMenuData() {
        return this.menuData;
    }

    public SolarPanelProperties getTier() {
        return this.tier;
    }

    /**
     * Returns the same object as getTier.
     */
    public SolarPanelProperties getProperties() {
        return this.tier;
    }

    public int getDayPower() {
        // Flooring at 0 keeps the 16-bit menu halves and the output budgets from being fed
        // negative numbers.
        return Math.max(0, this.tier.dayPower());
    }

    public int getNightPower() {
        return Math.max(0, this.tier.nightPower());
    }

    public int getMaxOutput() {
        return Math.max(0, this.tier.maxOutput());
    }

    public int getNetworkTier() {
        return Math.max(0, this.tier.networkTier());
    }

    public int getGenerationStateValue() {
        return this.generationState;
    }

    public int getLastGenerated() {
        return this.lastGenerated;
    }

    public int getLastOutput() {
        return this.lastOutput;
    }

    public Component m_5446_() {
        return this.m_58900_().m_60734_().m_49954_();
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return this.createSolarPanelMenu(containerId, inventory, this.menuData);
    }

    protected AbstractContainerMenu createSolarPanelMenu(int containerId, Inventory inventory, ContainerData data) {
        return new SolarPanelMenu(containerId, inventory, this, data);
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
        // The wrench drop is a plain single item of the block, with a drop rate of 1.0; slot
        // contents leave only through dropInventory.
        return new ItemStack(this.m_58900_().m_60734_());
    }
}
