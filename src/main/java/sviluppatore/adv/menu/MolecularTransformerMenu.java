/*
 * Backs the container screen for a MolecularTransformerBlockEntity. It has two machine slots, then
 * 36 player inventory slots and 19 synced data values that carry the machine's counters. Every
 * constructor ends in the five-argument one, which decides once whether this is the server-side
 * menu. That flag then steers each MolecularSlot method. On the server, slot reads and writes go
 * to the block entity's menu inventory through insert and extract calls, while on the client the
 * slots hold display copies in a local two-slot handler. Values wider than 16 bits arrive as
 * low/high pairs and are rebuilt with combine.
 */
package sviluppatore.adv.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

import sviluppatore.adv.blockentity.MolecularTransformerBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

public class MolecularTransformerMenu extends AbstractContainerMenu
{
    protected final MolecularTransformerBlockEntity blockEntity;
    protected final ContainerData data;
    /**
     * True only when a block entity was found, it has a level from m_58904_, and that level's
     * f_46443_ flag is false. It is fixed at construction.
     */
    protected final boolean serverMenu;
    /**
     * Read only by MolecularSlot.m_7993_, and only on the client menu. It is false until
     * setCompactSlotDisplay is called.
     */
    protected boolean compactSlotDisplay;

    public MolecularTransformerMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer)
    {
        // The position comes from the buffer via m_130135_. If no block entity of this type sits
        // there, blockEntity is null and serverMenu stays false.
        this(ModRegistries.MOLECULAR_TRANSFORMER_MENU.get(), containerId, inventory,
                getBlockEntity(inventory, buffer.m_130135_()), new SimpleContainerData(19));
    }

    public MolecularTransformerMenu(MenuType<?> menuType, int containerId, Inventory inventory, FriendlyByteBuf buffer)
    {
        this(menuType, containerId, inventory, buffer, 19);
    }

    public MolecularTransformerMenu(MenuType<?> menuType, int containerId, Inventory inventory, FriendlyByteBuf buffer, int dataCount)
    {
        // Math.max keeps a negative dataCount from reaching SimpleContainerData.
        this(menuType, containerId, inventory, getBlockEntity(inventory, buffer.m_130135_()), new SimpleContainerData(Math.max(0, dataCount)));
    }

    public MolecularTransformerMenu(int containerId, Inventory inventory, MolecularTransformerBlockEntity blockEntity, ContainerData data)
    {
        this(ModRegistries.MOLECULAR_TRANSFORMER_MENU.get(), containerId, inventory, blockEntity, data);
    }

    public MolecularTransformerMenu(MenuType<?> menuType, int containerId, Inventory inventory, MolecularTransformerBlockEntity blockEntity, ContainerData data)
    {
        super(menuType, containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        serverMenu = blockEntity != null && blockEntity.m_58904_() != null && !blockEntity.m_58904_().f_46443_;
        // The client only sees a local placeholder inventory; the real one lives on the server.
        IItemHandler machineInventory = serverMenu ? blockEntity.getMenuInventory() : new ItemStackHandler(2);

        // Indices 0 and 1 must be the machine slots: m_7648_ treats any index below 2 as a machine
        // slot and casts index 0 to MolecularSlot.
        m_38897_(new MolecularSlot(machineInventory, 0, 20, 27));
        m_38897_(new MolecularSlot(machineInventory, 1, 20, 68));
        // Player slots fill indices 2-28 for the 27 main slots and 29-37 for the hotbar.
        addPlayerInventory(inventory, 18, 98);
        m_38884_(data);
    }

    public MolecularTransformerBlockEntity getBlockEntity()
    {
        return blockEntity;
    }

    public ContainerData getData()
    {
        return data;
    }

    public boolean isServerMenu()
    {
        return serverMenu;
    }

    protected static MolecularTransformerBlockEntity getBlockEntity(Inventory inventory, BlockPos pos)
    {
        // Returns null when the position holds no block entity or one of another type.
        return inventory.f_35978_.m_9236_().m_7702_(pos) instanceof MolecularTransformerBlockEntity blockEntity ? blockEntity : null;
    }

    protected void addPlayerInventory(Inventory inventory, int x, int y)
    {
        // Main rows map to inventory indices 9-35 on a 21-pixel grid. For example, row 2, column 8
        // is index 8 + 18 + 9 = 35, placed at (18 + 168, 98 + 42) = (186, 140).
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, x + column * 21, y + row * 21));
        }
        // Hotbar indices 0-8 sit 67 pixels below the first main row, a wider gap than the 21-pixel
        // row step.
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, x + column * 21, y + 67));
    }

    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        // An out-of-range index or an empty slot returns an empty stack, which ends the move.
        if (index < 0 || index >= f_38839_.size())
            return ItemStack.f_41583_;

        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_())
            return ItemStack.f_41583_;

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // From a machine slot, the stack is merged into player slots 2 to the end via m_38903_. If
        // nothing moves, the empty result stops further attempts.
        if (index < 2)
        {
            if (!m_38903_(stack, 2, f_38839_.size(), true))
                return ItemStack.f_41583_;
        }
        else
        {
            // From a player slot, items only go to input slot 0, through MolecularSlot.m_150656_,
            // so the same limits apply as for a manual placement. The inserted amount is measured
            // from the returned remainder: 32 offered with 20 left over means 12 inserted.
            MolecularSlot inputSlot = (MolecularSlot) f_38839_.get(0);
            int before = stack.m_41613_();
            ItemStack remainder = inputSlot.m_150656_(stack, before);
            int inserted = before - remainder.m_41613_();
            if (inserted <= 0)
                return ItemStack.f_41583_;
            stack.m_41774_(inserted);
        }

        // Machine slots get the remaining stack written back through m_5852_, which on the server
        // turns the count change into handler calls. Player slots only need m_6654_.
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else if (index < 2)
            slot.m_5852_(stack);
        else
            slot.m_6654_();

        // Returns the copy taken before the move, not what remains in the slot.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        // Requires the same block entity to still be at its position in a level, and the player's
        // m_20275_ to the block centre (each coordinate + 0.5) to be at most 64.0.
        return blockEntity != null && blockEntity.m_58904_() != null
                && blockEntity.m_58904_().m_7702_(blockEntity.m_58899_()) == blockEntity
                && player.m_20275_(blockEntity.m_58899_().m_123341_() + 0.5D, blockEntity.m_58899_().m_123342_() + 0.5D, blockEntity.m_58899_().m_123343_() + 0.5D) <= 64.0D;
    }


    /**
     * Indices 0-5 are three energy values as low/high pairs, and index 6 is the active flag. For
     * example, low 0x1234 with high 1 combines to 0x11234 = 70196, and a low half of -1 is masked
     * to 0xFFFF.
     */
    public int totalEnergy() { return combine(data.m_6413_(0), data.m_6413_(1)); }

    public int energyUsed() { return combine(data.m_6413_(2), data.m_6413_(3)); }

    public int lastEnergyGiven() { return combine(data.m_6413_(4), data.m_6413_(5)); }

    public boolean active() { return data.m_6413_(6) != 0; }

    /**
     * The item id sits in 7-8 and is looked up in BuiltInRegistries.f_257033_ with m_7942_. A
     * non-positive id or a zero count gives an empty stack, and the result is always a single
     * item, not the count.
     */
    public ItemStack currentInput()
    {
        int id = combine(data.m_6413_(7), data.m_6413_(8));
        return id > 0 && currentInputCount() > 0 ? new ItemStack(BuiltInRegistries.f_257033_.m_7942_(id)) : ItemStack.f_41583_;
    }

    public int currentInputCount() { return combine(data.m_6413_(9), data.m_6413_(10)); }

    public ItemStack currentOutput()
    {
        int id = combine(data.m_6413_(11), data.m_6413_(12));
        return id > 0 && currentOutputCount() > 0 ? new ItemStack(BuiltInRegistries.f_257033_.m_7942_(id)) : ItemStack.f_41583_;
    }

    public int currentOutputCount() { return combine(data.m_6413_(13), data.m_6413_(14)); }

    /**
     * Indices 15-18 carry the stored amounts for slots 0 and 1. These can exceed a normal stack
     * and drive both the compact display and the client-side input limit.
     */
    public int storedInputCount() { return combine(data.m_6413_(15), data.m_6413_(16)); }

    public int storedOutputCount() { return combine(data.m_6413_(17), data.m_6413_(18)); }

    // Rebuilds an int that was split across two 16-bit data slots.
    protected static int combine(int low, int high) { return (low & 0xFFFF) | ((high & 0xFFFF) << 16); }

    /**
     * Only the client menu reads this flag, in MolecularSlot.m_7993_.
     */
    public void setCompactSlotDisplay(boolean compactSlotDisplay) { this.compactSlotDisplay = compactSlotDisplay; }

    /**
     * Slot view over one index of the machine inventory. Its server branches act on the block
     * entity's handler, and its client branches only change local display copies.
     */
    protected class MolecularSlot extends SlotItemHandler
    {
        protected final int machineSlot;

        protected MolecularSlot(IItemHandler itemHandler, int slot, int x, int y)
        {
            super(itemHandler, slot, x, y);
            this.machineSlot = slot;
        }

        @Override
        @NotNull
        public ItemStack m_7993_()
        {
            ItemStack stack = super.m_7993_();
            if (serverMenu || !compactSlotDisplay || stack.m_41619_())
                return stack;

            // Large stored amounts are shown as a single item on the client.
            int storedCount = machineSlot == 0 ? storedInputCount() : storedOutputCount();
            // With compact display on, 64 or fewer stored shows the real stack, and 65 or more
            // shows a one-item copy, leaving the slot itself untouched.
            if (storedCount <= 64)
                return stack;

            ItemStack visible = stack.m_41777_();
            visible.m_41764_(1);
            return visible;
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack)
        {
            // Only slot 0 accepts items. The client accepts any non-empty stack, while the server
            // defers to the handler's isItemValid.
            if (machineSlot != 0 || stack.m_41619_())
                return false;
            if (!serverMenu)
                return true;
            return getItemHandler().isItemValid(0, stack);
        }

        @Override
        public int m_6641_()
        {
            if (machineSlot != 0)
                return super.m_6641_();

            ItemStack current = super.m_7993_();
            // An empty input slot reports 64 regardless of the item.
            if (current.m_41619_())
                return 64;

            int standardLimit = Math.max(1, current.m_41741_());
            // Items for which the block entity's usesIntInput is false keep the item's own limit,
            // never below 1.
            if (!usesIntInput(current))
                return standardLimit;

            return extendedInputStackLimit(storedInputCountForLimit(), current);
        }

        @Override
        public int m_5866_(@NotNull ItemStack stack)
        {
            if (machineSlot != 0)
                return super.m_5866_(stack);

            int standardLimit = Math.max(1, stack.m_41741_());
            if (!usesIntInput(stack))
                return standardLimit;

            // Here the normal limit comes from the offered stack, but the extended limit uses the
            // slot's current contents.
            return extendedInputStackLimit(storedInputCountForLimit(), super.m_7993_());
        }

        protected int storedInputCountForLimit()
        {
            // The server reads the live stored count, while the client uses the last synced values
            // at 15-16.
            if (serverMenu && blockEntity != null)
                return blockEntity.getStoredCount(0);
            return storedInputCount();
        }

        protected boolean usesIntInput(ItemStack stack)
        {
            // Without a block entity, every item gets the normal limit.
            return blockEntity != null && blockEntity.usesIntInput(stack);
        }

        protected int extendedInputStackLimit(int stored, ItemStack current)
        {
            if (serverMenu && blockEntity != null)
            {
                int visible = current.m_41619_() ? 0 : current.m_41613_();
                // Computed in long so that MAX_VALUE plus the visible count cannot wrap. With 64
                // visible and 1,000 stored the result is 2,147,482,711. With 0 stored the sum
                // exceeds MAX_VALUE and is capped there, and the lower bound never drops below the
                // visible count.
                long capacity = visible + (long) Integer.MAX_VALUE - stored;
                return (int) Math.min(Integer.MAX_VALUE, Math.max(visible, capacity));
            }
            // The client returns no real cap, so any limiting happens on the server.
            return Integer.MAX_VALUE;
        }

        @NotNull
        public ItemStack m_150659_(@NotNull ItemStack stack)
        {
            return m_150656_(stack, stack.m_41613_());
        }

        @NotNull
        public ItemStack m_150656_(@NotNull ItemStack stack, int amount)
        {
            // Returns the stack unchanged when nothing can go in, so callers compare counts to see
            // how much was taken.
            if (machineSlot != 0 || stack.m_41619_() || amount <= 0 || !m_5857_(stack))
                return stack;

            int requested = Math.min(amount, stack.m_41613_());
            if (requested <= 0)
                return stack;

            int stored = storedInputCountForLimit();
            int standardLimit = Math.max(1, stack.m_41741_());
            if (!usesIntInput(stack))
            {
                // Normal items share one stack's room with what is already stored: a limit of 64
                // with 40 stored cuts a request of 30 down to 24.
                requested = Math.min(requested, standardLimit - stored);
                if (requested <= 0)
                    return stack;
            }

            if (serverMenu)
            {
                ItemStack insertion = stack.m_41777_();
                insertion.m_41764_(requested);
                // A real insert with simulate false, which the handler may only partly accept. The
                // caller gets back the offered stack minus the accepted count.
                ItemStack remainder = getItemHandler().insertItem(0, insertion, false);
                int accepted = requested - remainder.m_41613_();
                if (accepted <= 0)
                    return stack;
                ItemStack result = stack.m_41777_();
                result.m_41774_(accepted);
                return result;
            }

            // On the client only the local display copy changes, capped at the item's m_41741_
            // limit, yet the full requested amount is reported as taken.
            ItemStack current = m_7993_();
            // A different item already in the slot blocks the insert.
            if (!current.m_41619_() && !ItemStack.m_150942_(current, stack))
                return stack;

            int visibleCount = Math.min((current.m_41619_() ? 0 : current.m_41613_()) + requested, stack.m_41741_());
            ItemStack visible = stack.m_41777_();
            visible.m_41764_(visibleCount);
            super.m_5852_(visible);
            ItemStack result = stack.m_41777_();
            result.m_41774_(requested);
            return result;
        }

        @Override
        public void m_5852_(@NotNull ItemStack stack)
        {
            // The client stores a copy clipped to the item's m_41741_ limit, so the display slot
            // never holds an oversized stack.
            if (!serverMenu)
            {
                if (stack.m_41619_())
                {
                    super.m_5852_(ItemStack.f_41583_);
                }
                else
                {
                    ItemStack visible = stack.m_41777_();
                    visible.m_41764_(Math.min(visible.m_41613_(), visible.m_41741_()));
                    super.m_5852_(visible);
                }
                return;
            }

            // On the server, translate the requested stack into inserts/extracts on the handler.
            IItemHandler handler = getItemHandler();
            ItemStack current = handler.getStackInSlot(machineSlot);
            // An empty target extracts everything currently in the slot.
            if (stack.m_41619_())
            {
                if (!current.m_41619_())
                    handler.extractItem(machineSlot, current.m_41613_(), false);
                return;
            }

            if (current.m_41619_())
            {
                // Only slot 0 can be filled from empty, so setting a stack on an empty slot 1 does
                // nothing.
                if (machineSlot == 0)
                    handler.insertItem(0, stack, false);
                return;
            }

            // A different item from the current one is ignored, not swapped in.
            if (!ItemStack.m_150942_(current, stack))
                return;

            // Only the difference is applied. With current 10, a target of 7 gives delta -3 and
            // extracts 3; a target of 15 inserts 5 on slot 0, while growth on slot 1 is ignored.
            int delta = stack.m_41613_() - current.m_41613_();
            if (delta > 0 && machineSlot == 0)
            {
                ItemStack addition = stack.m_41777_();
                addition.m_41764_(delta);
                handler.insertItem(0, addition, false);
            }
            else if (delta < 0)
            {
                handler.extractItem(machineSlot, -delta, false);
            }
        }

        public void initialize(ItemStack stack)
        {
            // Goes through m_5852_, so the same server/client split applies.
            m_5852_(stack);
        }

        @Override
        @NotNull
        public ItemStack m_6201_(int amount)
        {
            // On the client, removal comes from the display copy. On the server it extracts from
            // the handler slot, and a non-positive amount takes nothing.
            if (!serverMenu)
                return super.m_6201_(amount);
            if (amount <= 0)
                return ItemStack.f_41583_;
            return getItemHandler().extractItem(machineSlot, amount, false);
        }
    }
}
