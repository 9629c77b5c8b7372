/*
 * Runs a transformer that holds far more than a normal stack: items go into an input pool, a
 * matching recipe moves its ingredient count into a running job, and each server tick energy taken
 * from the buffer adds to energyUsed until it reaches totalEnergy and the result joins an output
 * pool. Input and output are each kept as a one-count template stack plus an int count.
 * visibleStack, insertInput and extractStored convert between that form and ordinary stacks for
 * the menu and automation handlers. The energy net is only asked for what the running job still
 * lacks beyond the buffer. Menu values go out as 19 16-bit halves, and NBT load and save keep a
 * running job.
 */
package sviluppatore.adv.blockentity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sviluppatore.adv.block.MolecularTransformerBlock;
import sviluppatore.adv.menu.MolecularTransformerMenu;
import sviluppatore.adv.recipe.MolecularTransformerRecipe;
import sviluppatore.adv.registry.ModRegistries;
import sviluppatore.ic2.core.block.EnergyBE;
import sviluppatore.ic2.core.block.IWrenchable;
import sviluppatore.ic2.core.energy.EnergyAccess;
import sviluppatore.ic2.core.energy.EnergyNodeType;

public class MolecularTransformerBlockEntity extends EnergyBE implements MenuProvider, IWrenchable {
    /**
     * Default buffer capacity handed up the constructor chain, where it is raised to at least 1.
     */
    protected static final int ENERGY_CAPACITY = 250_000_000;
    /**
     * Ceiling used by getMaximumStoredItems for inm inputs and for oversized output counts.
     */
    protected static final int MAX_STORED_ITEMS = Integer.MAX_VALUE;

    /**
     * Full view used by the menu: slot 0 accepts insertion and extraction, slot 1 allows
     * extraction only.
     */
    protected final IItemHandler menuInventory;
    protected final IItemHandler automationInventory;
    /**
     * Not final because reviveCaps replaces it after invalidateCaps has invalidated the old one.
     */
    protected LazyOptional<IItemHandler> itemCapability;

    /**
     * Each stored pool is a template stack with count 1 plus a separate int count, so a pool can
     * exceed the item's normal stack size.
     */
    protected ItemStack inputItem = ItemStack.f_41583_;
    protected int inputCount;
    protected ItemStack outputItem = ItemStack.f_41583_;
    protected int outputCount;
    /**
     * The running job. tickServer treats a currentOutput for which m_41619_ holds as no job, and
     * finishRecipe and dropContents reset it to f_41583_.
     */
    protected ItemStack currentInput = ItemStack.f_41583_;
    protected int currentInputCount;
    protected ItemStack currentOutput = ItemStack.f_41583_;
    protected int currentOutputCount;
    /**
     * The recipe's inm flag is kept with the job so that finishRecipe checks the output limit the
     * same way tryStartRecipe did.
     */
    protected boolean currentInm;
    /**
     * The job finishes once energyUsed reaches totalEnergy, and both return to 0 afterwards.
     */
    protected int totalEnergy;
    protected int energyUsed;
    /**
     * Energy consumed in the current tick only, because tickServer sets it to 0 before doing
     * anything else.
     */
    protected int lastEnergyGiven;
    /**
     * Counts consecutive ticks with no energy drawn, and is reset on every draw.
     */
    protected int waitTicks;
    protected boolean active;
    /**
     * Set and cleared only by beginCreativeRemoval and endCreativeRemoval, and read through
     * isCreativeRemoval.
     */
    protected boolean creativeRemoval;

    /**
     * Routes every call to overridable methods, so subclasses can change the synced values without
     * replacing this object.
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

    // Each int value is exposed as two 16-bit halves (low, then high).
    protected int getMenuValue(int index) {
        // Registry ids of the job's items, or 0 when m_41619_ holds for the stack.
        int currentInputId = currentInput.m_41619_() ? 0 : BuiltInRegistries.f_257033_.m_7447_(currentInput.m_41720_());
        int currentOutputId = currentOutput.m_41619_() ? 0 : BuiltInRegistries.f_257033_.m_7447_(currentOutput.m_41720_());
        return switch (index) {
            // Each int is split into halves: totalEnergy 100000 gives 100000 & 0xFFFF = 34464 at
            // index 0 and 100000 >>> 16 = 1 at index 1.
            case 0 -> totalEnergy & 0xFFFF;
            case 1 -> totalEnergy >>> 16;
            case 2 -> energyUsed & 0xFFFF;
            case 3 -> energyUsed >>> 16;
            case 4 -> lastEnergyGiven & 0xFFFF;
            case 5 -> lastEnergyGiven >>> 16;
            case 6 -> active ? 1 : 0;
            case 7 -> currentInputId & 0xFFFF;
            case 8 -> currentInputId >>> 16;
            case 9 -> currentInputCount & 0xFFFF;
            case 10 -> currentInputCount >>> 16;
            case 11 -> currentOutputId & 0xFFFF;
            case 12 -> currentOutputId >>> 16;
            case 13 -> currentOutputCount & 0xFFFF;
            case 14 -> currentOutputCount >>> 16;
            case 15 -> inputCount & 0xFFFF;
            case 16 -> inputCount >>> 16;
            case 17 -> outputCount & 0xFFFF;
            case 18 -> outputCount >>> 16;
            default -> 0;
        };
    }

    /**
     * Writes from the menu side are dropped, and every read recomputes its value from the fields.
     */
    protected void setMenuValue(int index, int value) {
    }

    protected int getMenuDataCount() {
        // Covers indices 0 through 18 of getMenuValue, so a new value needs both a switch case and
        // a larger count here.
        return 19;
    }

    public MolecularTransformerBlockEntity(BlockPos pos, BlockState state) {
        this(ModRegistries.MOLECULAR_TRANSFORMER_BE.get(), pos, state);
    }

    protected MolecularTransformerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this(type, pos, state, ENERGY_CAPACITY);
    }

    /**
     * Only INPUT access is set on the energy component, so the machine takes energy in;
     * getEnergyDemand controls how much.
     */
    protected MolecularTransformerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int energyCapacity) {
        super(type, pos, state, Math.max(1, energyCapacity), Integer.MAX_VALUE, 0);
        energy.setAccess(EnergyAccess.INPUT);
        this.menuInventory = new IItemHandler() {
            @Override
            public int getSlots() { return 2; }
            @Override @NotNull public ItemStack getStackInSlot(int slot) { return visibleStack(slot); }
            @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
                // Slot 1 refuses insertion, so output only ever comes from finishRecipe.
                if (slot != 0) return stack;
                return insertInput(stack, simulate);
            }
            @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (slot == 0) return extractInput(amount, simulate);
                if (slot == 1) return extractOutput(amount, simulate);
                return ItemStack.f_41583_;
            }
            @Override public int getSlotLimit(int slot) { return getStoredSlotLimit(slot); }
            @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return slot == 0 && canInsertInput(stack); }
        };
        // Automation may only insert into the input slot and extract from the output slot.
        this.automationInventory = new IItemHandler() {
            @Override
            public int getSlots() { return menuInventory.getSlots(); }
            @Override @NotNull public ItemStack getStackInSlot(int slot) { return menuInventory.getStackInSlot(slot); }
            @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
                if (slot != 0) return stack;
                return menuInventory.insertItem(0, stack, simulate);
            }
            @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (slot != 1) return ItemStack.f_41583_;
                return menuInventory.extractItem(1, amount, simulate);
            }
            @Override public int getSlotLimit(int slot) { return menuInventory.getSlotLimit(slot); }
            @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return slot == 0 && menuInventory.isItemValid(0, stack); }
        };
        // Capability holders receive the restricted automation view, never menuInventory.
        this.itemCapability = LazyOptional.of(() -> automationInventory);
    }

    /**
     * Static entry that forwards to the overridable tickServer.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, MolecularTransformerBlockEntity blockEntity) {
        blockEntity.tickServer(level, pos, state);
    }

    /**
     * Per tick it starts a job if none is running, draws energy toward it, and finishes it, all
     * within the same tick when possible.
     */
    protected void tickServer(Level level, BlockPos pos, BlockState state) {
        lastEnergyGiven = 0;
        // A job that has just started is powered in this same tick.
        if (currentOutput.m_41619_()) {
            tryStartRecipe();
        }
        if (currentOutput.m_41619_()) {
            setActive(false);
            return;
        }

        // Draws at most what the job still lacks: with totalEnergy 1000, energyUsed 900 and 500 in
        // the buffer, available is 100, and whatever removeEnergy returns is added to energyUsed.
        int remaining = Math.max(0, totalEnergy - energyUsed);
        int available = Math.min(remaining, energy.getBuffer().getWholeEnergy());
        if (available > 0) {
            int consumed = (int) energy.getBuffer().removeEnergy(available);
            energyUsed += consumed;
            lastEnergyGiven = consumed;
            waitTicks = 0;
            setActive(true);
            m_6596_();
        } else {
            // Without energy the machine stays active until waitTicks reaches
            // getInactiveDelayTicks, which stops the block state from flickering when supply is
            // briefly short.
            waitTicks++;
            if (waitTicks >= getInactiveDelayTicks()) {
                setActive(false);
            }
        }

        // A job whose output cannot fit stays here at full energy. Later ticks find available at
        // 0, go inactive after the delay, and retry finishRecipe each tick.
        if (energyUsed >= totalEnergy) {
            finishRecipe();
        }
    }

    /**
     * Hook for subclasses; 40 ticks by default.
     */
    protected int getInactiveDelayTicks() {
        return 40;
    }

    /**
     * Starts a job only when a recipe matches the stored count and its full result would fit in
     * the output pool.
     */
    protected void tryStartRecipe() {
        if (inputItem.m_41619_() || inputCount <= 0) return;
        Optional<MolecularTransformerRecipe> recipe = findRecipe(inputItem, inputCount);
        if (recipe.isEmpty()) return;

        MolecularTransformerRecipe selectedRecipe = recipe.get();
        ItemStack output = selectedRecipe.resultTemplate();
        int resultCount = selectedRecipe.resultCount();
        // Checked before any input is consumed, so a blocked output takes nothing from the input
        // pool.
        if (!canOutput(output, resultCount, selectedRecipe.inm())) return;

        int ingredientCount = selectedRecipe.ingredientCount();
        // The template is taken before consumeInput, because consumeInput resets inputItem to
        // f_41583_ when the count reaches 0.
        currentInput = template(inputItem);
        currentInputCount = ingredientCount;
        consumeInput(ingredientCount);
        currentOutput = template(output);
        currentOutputCount = resultCount;
        currentInm = selectedRecipe.inm();
        // Energy comes from the recipe and is fixed for the job, and energyUsed starts again from
        // 0.
        totalEnergy = selectedRecipe.energy();
        energyUsed = 0;
        waitTicks = 0;
        setActive(true);
        m_6596_();
    }

    protected void finishRecipe() {
        // If the result no longer fits, the job and its energy are left as they are and the next
        // tick tries again.
        if (!canOutput(currentOutput, currentOutputCount, currentInm)) return;
        addOutput(currentOutput, currentOutputCount);
        currentInput = ItemStack.f_41583_;
        currentInputCount = 0;
        currentOutput = ItemStack.f_41583_;
        currentOutputCount = 0;
        currentInm = false;
        totalEnergy = 0;
        energyUsed = 0;
        waitTicks = 0;
        setActive(false);
        m_6596_();
    }

    /**
     * Keeps the active field and the block's ACTIVE property in step, and calls m_6596_ when
     * either one changes.
     */
    protected void setActive(boolean newActive) {
        boolean changed = active != newActive;
        active = newActive;
        // The block state is only written when f_58857_ is set and its f_46443_ flag is false.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = f_58857_.m_8055_(f_58858_);
            // Blocks whose state lacks ACTIVE are skipped, and an equal value is not written
            // again.
            if (state.m_61138_(MolecularTransformerBlock.ACTIVE) && state.m_61143_(MolecularTransformerBlock.ACTIVE) != newActive) {
                f_58857_.m_7731_(f_58858_, state.m_61124_(MolecularTransformerBlock.ACTIVE, newActive), 3);
                changed = true;
            }
        }
        if (changed) {
            m_6596_();
        }
    }

    /**
     * Prefers the block's ACTIVE property and falls back to the field when the state has none.
     */
    public boolean isActive() {
        BlockState state = m_58900_();
        return state.m_61138_(MolecularTransformerBlock.ACTIVE) ? state.m_61143_(MolecularTransformerBlock.ACTIVE) : active;
    }

    /**
     * Energy still missing after the buffer is counted: totalEnergy 1000, energyUsed 400 and 250
     * buffered give 1000 - 400 - 250 = 350. It is 0 when no job is running.
     */
    protected int getEnergyDemand() {
        if (currentOutput.m_41619_() || totalEnergy <= 0 || energyUsed >= totalEnergy) {
            return 0;
        }
        int remaining = totalEnergy - energyUsed;
        return Math.max(0, remaining - energy.getBuffer().getWholeEnergy());
    }

    @Override
    protected double defineEnergyNodeAmount(EnergyNodeType type) {
        // Only the SINK node amount is tied to the job's demand; other node types keep the
        // parent's value.
        return type == EnergyNodeType.SINK ? getEnergyDemand() : super.defineEnergyNodeAmount(type);
    }

    /**
     * Offers the buffer no more than getEnergyDemand and returns the rest: 500 offered against a
     * demand of 350 returns 150 if addEnergy takes all 350. Zero or negative amounts return at
     * least 0.
     */
    protected double receiveEnergyFromEnergyNet(double amount, double voltage) {
        if (amount <= 0) return Math.max(0, amount);
        double accepted = energy.getBuffer().addEnergy(Math.min(amount, Math.max(0, getEnergyDemand())));
        return Math.max(0, amount - accepted);
    }

    /**
     * Gives the form stored in the pool fields, the stack through m_41777_ with its count set to
     * 1.
     */
    protected static ItemStack template(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(1);
        return copy;
    }

    /**
     * The real count is capped at m_41741_ for display: 5000 stored with a limit of 64 shows 64,
     * and getStoredCount reports the full figure.
     */
    protected ItemStack visibleStack(int slot) {
        ItemStack stored;
        int count;
        if (slot == 0) {
            stored = inputItem;
            count = inputCount;
        } else if (slot == 1) {
            stored = outputItem;
            count = outputCount;
        } else {
            return ItemStack.f_41583_;
        }
        if (stored.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack visible = stored.m_41777_();
        visible.m_41764_(Math.min(count, visible.m_41741_()));
        return visible;
    }

    /**
     * Accepts only items some recipe takes, and only the same item and tag as a non-empty pool
     * through m_150942_.
     */
    protected boolean canInsertInput(ItemStack stack) {
        if (stack.m_41619_() || findInputRecipe(stack).isEmpty()) return false;
        return inputItem.m_41619_() || ItemStack.m_150942_(inputItem, stack);
    }

    /**
     * Non-inm items are limited to one normal stack in total. With a limit of 64 and 40 stored, a
     * 64-count stack has 24 accepted and a 40-count remainder returned. inm items may fill up to
     * getMaximumStoredItems.
     */
    protected ItemStack insertInput(ItemStack stack, boolean simulate) {
        if (!canInsertInput(stack)) return stack;
        int standardLimit = Math.max(1, stack.m_41741_());
        int storageLimit = usesIntInput(stack) ? getMaximumStoredItems() : standardLimit;
        int capacity = storageLimit - inputCount;
        if (capacity <= 0) return stack;
        int accepted = Math.min(stack.m_41613_(), capacity);
        if (accepted <= 0) return stack;
        if (!simulate) {
            // The template is set only while the pool is empty, because later inserts already
            // matched it in canInsertInput.
            if (inputItem.m_41619_()) {
                inputItem = template(stack);
            }
            inputCount += accepted;
            m_6596_();
        }
        if (accepted == stack.m_41613_()) return ItemStack.f_41583_;
        ItemStack remainder = stack.m_41777_();
        remainder.m_41774_(accepted);
        return remainder;
    }

    /**
     * Reported limits: 64 for an empty slot; for input, the recipe-dependent limit; for output,
     * the maximum once the count exceeds one normal stack.
     */
    protected int getStoredSlotLimit(int slot) {
        ItemStack stored;
        int count;
        if (slot == 0) {
            stored = inputItem;
            count = inputCount;
        } else if (slot == 1) {
            stored = outputItem;
            count = outputCount;
        } else {
            return 0;
        }
        if (stored.m_41619_()) return 64;
        int standardLimit = Math.max(1, stored.m_41741_());
        if (slot == 0) {
            return usesIntInput(stored) ? getMaximumStoredItems() : standardLimit;
        }
        return count > standardLimit ? getMaximumStoredItems() : standardLimit;
    }

    protected ItemStack extractInput(int amount, boolean simulate) {
        return extractStored(true, amount, simulate);
    }

    protected ItemStack extractOutput(int amount, boolean simulate) {
        return extractStored(false, amount, simulate);
    }

    /**
     * Removes at most one normal stack per call: 1000 stored with an amount of 64 and a limit of
     * 64 gives 64. The pool resets to f_41583_ at zero, so later inserts can use a new item.
     */
    protected ItemStack extractStored(boolean input, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.f_41583_;
        ItemStack stored = input ? inputItem : outputItem;
        int count = input ? inputCount : outputCount;
        if (stored.m_41619_() || count <= 0) return ItemStack.f_41583_;
        int extracted = Math.min(Math.min(amount, stored.m_41741_()), count);
        if (extracted <= 0) return ItemStack.f_41583_;
        ItemStack result = stored.m_41777_();
        result.m_41764_(extracted);
        if (!simulate) {
            int remaining = count - extracted;
            if (input) {
                inputCount = remaining;
                if (remaining == 0) inputItem = ItemStack.f_41583_;
            } else {
                outputCount = remaining;
                if (remaining == 0) outputItem = ItemStack.f_41583_;
            }
            m_6596_();
        }
        return result;
    }

    /**
     * Ignores amounts above the stored count instead of going negative. tryStartRecipe stays
     * within range because findRecipe required storedCount >= ingredientCount.
     */
    protected void consumeInput(int amount) {
        if (amount <= 0 || amount > inputCount) return;
        inputCount -= amount;
        if (inputCount == 0) {
            inputItem = ItemStack.f_41583_;
        }
    }

    /**
     * Decides whether the whole result fits. inm results may reach getMaximumStoredItems, and
     * others are limited to one normal stack.
     */
    protected boolean canOutput(ItemStack output, int amount, boolean inm) {
        if (output.m_41619_() || amount <= 0) return false;
        int limit = inm ? getMaximumStoredItems() : Math.max(1, output.m_41741_());
        if (outputItem.m_41619_()) return amount <= limit;
        // The sum is taken as a long so that a near-full pool cannot wrap: 2_147_483_000 + 1000 =
        // 2_147_484_000 exceeds Integer.MAX_VALUE and is refused.
        return ItemStack.m_150942_(outputItem, output) && (long) outputCount + amount <= limit;
    }

    /**
     * Relies on canOutput having passed, so it does not check the item match or the limit again.
     */
    protected void addOutput(ItemStack output, int amount) {
        if (outputItem.m_41619_()) {
            outputItem = template(output);
            outputCount = amount;
        } else {
            outputCount += amount;
        }
    }

    /**
     * Returns the first recipe whose ingredient accepts the item, ignoring count, so partial
     * amounts can be inserted before a recipe can run. Recipes with an m_41619_ result are
     * skipped.
     */
    protected Optional<MolecularTransformerRecipe> findInputRecipe(ItemStack stack) {
        if (f_58857_ == null || stack.m_41619_()) return Optional.empty();
        RecipeManager recipeManager = f_58857_.m_7465_();
        for (MolecularTransformerRecipe recipe : recipeManager.m_44013_(getRecipeType())) {
            if (recipe.ingredient().test(stack) && !recipe.resultTemplate().m_41619_()) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }

    /**
     * False when no recipe accepts the stack.
     */
    public boolean usesIntInput(ItemStack stack) {
        return findInputRecipe(stack).map(MolecularTransformerRecipe::inm).orElse(false);
    }

    /**
     * Like findInputRecipe but also needs enough stored items. When several recipes match, the
     * order returned by m_44013_ decides which one runs.
     */
    protected Optional<MolecularTransformerRecipe> findRecipe(ItemStack stack, int storedCount) {
        if (f_58857_ == null || stack.m_41619_() || storedCount <= 0) return Optional.empty();
        RecipeManager recipeManager = f_58857_.m_7465_();
        for (MolecularTransformerRecipe recipe : recipeManager.m_44013_(getRecipeType())) {
            if (storedCount >= recipe.ingredientCount()
                    && recipe.ingredient().test(stack)
                    && !recipe.resultTemplate().m_41619_()) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }

    /**
     * Counts input plus the running job's input, as a long, against the threshold: 600 + 500 =
     * 1100 exceeds 1000 and locks wrench removal.
     */
    public boolean isRemovalLocked() {
        return (long) inputCount + currentInputCount > getRemovalLockThreshold() || outputCount > getRemovalLockThreshold();
    }

    protected long getRemovalLockThreshold() {
        return 1_000L;
    }

    protected int getMaximumStoredItems() {
        return MAX_STORED_ITEMS;
    }

    protected RecipeType<MolecularTransformerRecipe> getRecipeType() {
        return ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get();
    }

    /**
     * Only toggles the flag; nothing else in this class reads it except isCreativeRemoval.
     */
    public void beginCreativeRemoval() {
        creativeRemoval = true;
    }

    public void endCreativeRemoval() {
        creativeRemoval = false;
    }

    public boolean isCreativeRemoval() {
        return creativeRemoval;
    }

    /**
     * Full int counts of the pools, unlike the capped stacks returned by visibleStack.
     */
    public int getStoredCount(int slot) {
        if (slot == 0) return inputCount;
        if (slot == 1) return outputCount;
        return 0;
    }

    /**
     * Facing is fixed: the wrench cannot change it, getFacing always returns EAST's index, and
     * setFacing ignores its argument.
     */
    public boolean wrenchCanSetFacing(Player player, int side) {
        return false;
    }

    public short getFacing() {
        return (short) Direction.EAST.m_122411_();
    }

    public void setFacing(short side) {
    }

    /**
     * Refused while isRemovalLocked holds, so large pools cannot be removed this way.
     */
    public boolean wrenchCanRemove(Player player) {
        return !isRemovalLocked();
    }

    public float getWrenchDropRate() {
        return 1.0f;
    }

    /**
     * Drops the block's own item at rate 1.0; stored contents go out through dropContents instead.
     */
    public ItemStack getWrenchDrop(Player player) {
        return new ItemStack(m_58900_().m_60734_());
    }

    /**
     * Empties every pool and the job into the world, but only when f_58857_ is set and its
     * f_46443_ flag is false.
     */
    public void dropContents() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        ItemStack storedInput = inputItem;
        int storedInputCount = inputCount;
        ItemStack storedCurrentInput = currentInput;
        int storedCurrentInputCount = currentInputCount;
        ItemStack storedOutput = outputItem;
        int storedOutputCount = outputCount;
        // Fields are cleared before drops spawn, so a second call finds nothing and cannot
        // duplicate items.
        inputItem = ItemStack.f_41583_;
        inputCount = 0;
        outputItem = ItemStack.f_41583_;
        outputCount = 0;
        currentInput = ItemStack.f_41583_;
        currentInputCount = 0;
        currentOutput = ItemStack.f_41583_;
        currentOutputCount = 0;
        currentInm = false;
        totalEnergy = 0;
        energyUsed = 0;
        lastEnergyGiven = 0;
        waitTicks = 0;
        active = false;
        dropStored(storedInput, storedInputCount);
        // A running job's input was taken at its start, so it drops with the stored input.
        dropStored(storedCurrentInput, storedCurrentInputCount);
        dropStored(storedOutput, storedOutputCount);
        m_6596_();
    }

    /**
     * Splits a count into normal-size stacks: 150 with a limit of 64 drops 64, 64 and 22.
     */
    protected void dropStored(ItemStack template, int count) {
        if (template.m_41619_() || count <= 0 || f_58857_ == null) return;
        int stackLimit = Math.max(1, template.m_41741_());
        int remaining = count;
        while (remaining > 0) {
            int amount = Math.min(stackLimit, remaining);
            ItemStack drop = template.m_41777_();
            drop.m_41764_(amount);
            Block.m_49840_(f_58857_, f_58858_, drop);
            remaining -= amount;
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Resets both pools first so that keys missing from the tag leave them empty, not holding
        // old values.
        super.m_142466_(tag);
        // The buffer always loads empty, in line with the save dropping its energy entry.
        energy.getBuffer().setEnergy(0);
        inputItem = ItemStack.f_41583_;
        inputCount = 0;
        outputItem = ItemStack.f_41583_;
        outputCount = 0;
        // The newer per-pool keys take priority; the legacy inventory is read only when inputItem
        // is absent.
        if (tag.m_128441_("inputItem")) {
            ItemStack loadedInput = ItemStack.m_41712_(tag.m_128469_("inputItem"));
            int loadedInputCount = Math.max(0, tag.m_128451_("inputCount"));
            if (!loadedInput.m_41619_() && loadedInputCount > 0) {
                inputItem = template(loadedInput);
                inputCount = loadedInputCount;
            }
        } else if (tag.m_128441_("inventory")) {
            // Older saves kept both slots in a plain item handler.
            ItemStackHandler savedInventory = new ItemStackHandler(2);
            savedInventory.deserializeNBT(tag.m_128469_("inventory"));
            ItemStack savedInput = savedInventory.getStackInSlot(0);
            if (!savedInput.m_41619_()) {
                inputItem = template(savedInput);
                inputCount = savedInput.m_41613_();
            }
            ItemStack savedOutput = savedInventory.getStackInSlot(1);
            if (!savedOutput.m_41619_()) {
                outputItem = template(savedOutput);
                outputCount = savedOutput.m_41613_();
            }
        }
        // A present outputItem key overrides any output read from the legacy inventory.
        if (tag.m_128441_("outputItem")) {
            ItemStack loadedOutput = ItemStack.m_41712_(tag.m_128469_("outputItem"));
            int loadedOutputCount = Math.max(0, tag.m_128451_("outputCount"));
            if (!loadedOutput.m_41619_() && loadedOutputCount > 0) {
                outputItem = template(loadedOutput);
                outputCount = loadedOutputCount;
            }
        }
        ItemStack loadedCurrentInput = tag.m_128441_("currentInput") ? ItemStack.m_41712_(tag.m_128469_("currentInput")) : ItemStack.f_41583_;
        // Without an explicit count, the saved stack's own count is used; a count of 0 clears the
        // job's stack.
        int loadedCurrentInputCount = tag.m_128441_("currentInputCount") ? Math.max(0, tag.m_128451_("currentInputCount")) : loadedCurrentInput.m_41613_();
        currentInput = loadedCurrentInputCount > 0 ? template(loadedCurrentInput) : ItemStack.f_41583_;
        currentInputCount = currentInput.m_41619_() ? 0 : loadedCurrentInputCount;
        ItemStack loadedCurrentOutput = tag.m_128441_("currentOutput") ? ItemStack.m_41712_(tag.m_128469_("currentOutput")) : ItemStack.f_41583_;
        int loadedCurrentOutputCount = tag.m_128441_("currentOutputCount") ? Math.max(0, tag.m_128451_("currentOutputCount")) : loadedCurrentOutput.m_41613_();
        currentOutput = loadedCurrentOutputCount > 0 ? template(loadedCurrentOutput) : ItemStack.f_41583_;
        currentOutputCount = currentOutput.m_41619_() ? 0 : loadedCurrentOutputCount;
        currentInm = tag.m_128471_("currentInm");
        totalEnergy = tag.m_128451_("totalEnergy");
        energyUsed = tag.m_128451_("energyUsed");
        // Reset because it describes only the tick in progress.
        lastEnergyGiven = 0;
        waitTicks = tag.m_128451_("waitTicks");
        active = tag.m_128471_("active");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // The parent's tag is written first, then its energy component is removed, and the
        // components entry is dropped if it becomes empty.
        super.m_183515_(tag);
        // Buffered energy is not saved.
        if (tag.m_128425_("components", 10)) {
            CompoundTag components = tag.m_128469_("components");
            components.m_128473_("energy");
            if (components.m_128456_()) {
                tag.m_128473_("components");
            }
        }
        // Pools and job parts are written only when both template and count are present, and load
        // treats missing keys as empty.
        if (!inputItem.m_41619_() && inputCount > 0) {
            tag.m_128365_("inputItem", inputItem.m_41739_(new CompoundTag()));
            tag.m_128405_("inputCount", inputCount);
        }
        if (!outputItem.m_41619_() && outputCount > 0) {
            tag.m_128365_("outputItem", outputItem.m_41739_(new CompoundTag()));
            tag.m_128405_("outputCount", outputCount);
        }
        if (!currentInput.m_41619_() && currentInputCount > 0) {
            tag.m_128365_("currentInput", currentInput.m_41739_(new CompoundTag()));
            tag.m_128405_("currentInputCount", currentInputCount);
        }
        if (!currentOutput.m_41619_() && currentOutputCount > 0) {
            tag.m_128365_("currentOutput", currentOutput.m_41739_(new CompoundTag()));
            tag.m_128405_("currentOutputCount", currentOutputCount);
        }
        tag.m_128379_("currentInm", currentInm);
        tag.m_128405_("totalEnergy", totalEnergy);
        tag.m_128405_("energyUsed", energyUsed);
        tag.m_128405_("waitTicks", waitTicks);
        tag.m_128379_("active", active);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // Every side gets the same automation handler.
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            return itemCapability.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemCapability.invalidate();
    }

    @Override
    public void reviveCaps() {
        // A new holder is needed because the one from invalidateCaps stays invalid.
        super.reviveCaps();
        itemCapability = LazyOptional.of(() -> automationInventory);
    }

    public IItemHandler getMenuInventory() {
        return menuInventory;
    }

    public IItemHandler getAutomationInventory() {
        return automationInventory;
    }

    public ContainerData getMenuData() {
        return menuData;
    }

    /**
     * Results come from m_41777_ on the template fields, so they carry a count of 1, not the
     * stored amount.
     */
    public ItemStack getStoredInputTemplate() {
        return inputItem.m_41777_();
    }

    public ItemStack getStoredOutputTemplate() {
        return outputItem.m_41777_();
    }

    public ItemStack getCurrentInputTemplate() {
        return currentInput.m_41777_();
    }

    public ItemStack getCurrentOutputTemplate() {
        return currentOutput.m_41777_();
    }

    public int getCurrentInputCount() {
        return currentInputCount;
    }

    public int getCurrentOutputCount() {
        return currentOutputCount;
    }

    public int getTotalEnergy() {
        return totalEnergy;
    }

    public int getEnergyUsed() {
        return energyUsed;
    }

    public int getLastEnergyGiven() {
        return lastEnergyGiven;
    }

    @Override
    public Component m_5446_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // Delegates so that a subclass can build a different menu while passing the same menuData.
        return createTransformerMenu(containerId, inventory, menuData);
    }

    protected AbstractContainerMenu createTransformerMenu(int containerId, Inventory inventory, ContainerData data) {
        return new MolecularTransformerMenu(containerId, inventory, this, data);
    }
}
