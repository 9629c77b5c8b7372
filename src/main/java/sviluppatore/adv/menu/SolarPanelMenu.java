/*
 * Builds the container state for a solar panel block: slots for the panel's charge handler come
 * first, then the player's 27 main slots and 9 hotbar slots, then a block of integer data.
 * Constructors that take a buffer read a block position from it and look up the block entity in
 * the player's level. When no block entity is found, a local four-slot handler that rejects every
 * item is used, so the layout stays the same. Quick-move relies on this slot order, splitting
 * indices at machineSlotCount. The getters rebuild 32-bit values from pairs of 16-bit data
 * entries.
 */
package sviluppatore.adv.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.registry.ModRegistries;

public class SolarPanelMenu extends AbstractContainerMenu {
    protected final SolarPanelBlockEntity blockEntity;
    protected final ContainerData data;
    /**
     * Number of slots taken from the charge handler; menu slot indices below it are machine slots,
     * and the player slots follow.
     */
    protected final int machineSlotCount;

    /**
     * The buffer supplies the block position. Fifteen data slots cover indices 0 to 14, which the
     * getters at the end of this class read.
     */
    public SolarPanelMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(ModRegistries.SOLAR_PANEL_MENU.get(), containerId, inventory,
                getBlockEntity(inventory, extraData.m_130135_()), new SimpleContainerData(15));
    }

    public SolarPanelMenu(MenuType<?> menuType, int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(menuType, containerId, inventory, extraData, 15);
    }

    public SolarPanelMenu(MenuType<?> menuType, int containerId, Inventory inventory,
                          FriendlyByteBuf extraData, int dataCount) {
        // Negative counts are clamped to zero. The getters still read up to index 14, so they need
        // a count of at least 15.
        this(menuType, containerId, inventory,
                getBlockEntity(inventory, extraData.m_130135_()), new SimpleContainerData(Math.max(0, dataCount)));
    }

    public SolarPanelMenu(int containerId, Inventory inventory, SolarPanelBlockEntity blockEntity,
                          ContainerData data) {
        this(ModRegistries.SOLAR_PANEL_MENU.get(), containerId, inventory, blockEntity, data);
    }

    public SolarPanelMenu(MenuType<?> menuType, int containerId, Inventory inventory,
                          SolarPanelBlockEntity blockEntity, ContainerData data) {
        super(menuType, containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        // The block entity is null when the position holds no SolarPanelBlockEntity.
        ItemStackHandler chargeSlots = blockEntity != null
                ? blockEntity.getChargeSlots() : createClientChargeSlots();
        // Charge slots are added before any player slot, so they take indices 0 to
        // machineSlotCount - 1, which m_7648_ relies on.
        machineSlotCount = addChargeSlots(chargeSlots);
        addPlayerInventory(inventory, 17, 86);
        m_38884_(data);
    }

    /**
     * Four slots whose isItemValid refuses every stack.
     */
    protected ItemStackHandler createClientChargeSlots() {
        return new ItemStackHandler(4) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Adds one slot per handler slot in a single row and returns how many were added; a handler
     * with zero slots adds none and returns 0.
     */
    protected int addChargeSlots(ItemStackHandler chargeSlots) {
        int count = chargeSlots.getSlots();
        for (int slot = 0; slot < count; slot++) {
            m_38897_(new SlotItemHandler(chargeSlots, slot,
                    getChargeSlotX(slot), getChargeSlotY(slot)));
        }
        return count;
    }

    /**
     * Slots sit 18 apart starting at 17, so slot 0 is at 17 and slot 3 at 71.
     */
    protected int getChargeSlotX(int slot) {
        return 17 + slot * 18;
    }

    /**
     * Every slot gets the same row height: 17 + 25 + 17 = 59.
     */
    protected int getChargeSlotY(int slot) {
        return 17 + 25 + 17;
    }

    public int getMachineSlotCount() {
        return machineSlotCount;
    }

    public SolarPanelBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public ContainerData getData() {
        return data;
    }

    /**
     * Returns null when the block entity at pos is missing or of another type.
     */
    protected static SolarPanelBlockEntity getBlockEntity(Inventory inventory, BlockPos pos) {
        return inventory.f_35978_.m_9236_().m_7702_(pos) instanceof SolarPanelBlockEntity blockEntity
                ? blockEntity : null;
    }

    /**
     * Main rows use inventory indices 9 to 35 row by row, so row 1, column 2 is index 20. The
     * hotbar uses indices 0 to 8 and sits 58 below y, which is 4 past the third row at y + 36;
     * with y 86 it lands at 144.
     */
    protected void addPlayerInventory(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, 9 + column + row * 9,
                        x + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, x + column * 18, y + 58));
        }
    }

    /**
     * From a machine slot it tries the range machineSlotCount to the end with the flag true; from
     * a player slot it tries 0 to machineSlotCount with false. Returns empty when the slot holds
     * nothing or the call fails, otherwise the stack as it was before moving.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < machineSlotCount) {
            if (!m_38903_(stack, machineSlotCount, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 0, machineSlotCount, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied slot is set to the shared empty stack; otherwise m_6654_ is called on the
        // slot.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    /**
     * True only while the block entity exists, has a level, is still the one at its own position,
     * and the player value against the block centre is at most 64; a null block entity always
     * gives false.
     */
    @Override
    public boolean m_6875_(Player player) {
        return blockEntity != null && blockEntity.m_58904_() != null
                && blockEntity.m_58904_().m_7702_(blockEntity.m_58899_()) == blockEntity
                && player.m_20275_(
                blockEntity.m_58899_().m_123341_() + 0.5D,
                blockEntity.m_58899_().m_123342_() + 0.5D,
                blockEntity.m_58899_().m_123343_() + 0.5D) <= 64.0D;
    }

    /**
     * Index 0 holds the low 16 bits and index 1 the high 16 bits; for example 34464 and 1 give
     * 34464 + 65536 = 100000.
     */
    public int energyStored() {
        return (data.m_6413_(0) & 65535) | ((data.m_6413_(1) & 65535) << 16);
    }

    public int energyCapacity() {
        return (data.m_6413_(2) & 65535) | ((data.m_6413_(3) & 65535) << 16);
    }

    /**
     * Returned as stored, without combining halves.
     */
    public int generationState() {
        return data.m_6413_(4);
    }

    /**
     * The power getters pair a low half from indices 5 to 7 with a high half from indices 12 to
     * 14, so dayPower uses 5 and 12.
     */
    public int dayPower() {
        return (data.m_6413_(5) & 65535) | ((data.m_6413_(12) & 65535) << 16);
    }

    public int nightPower() {
        return (data.m_6413_(6) & 65535) | ((data.m_6413_(13) & 65535) << 16);
    }

    public int maxOutput() {
        return (data.m_6413_(7) & 65535) | ((data.m_6413_(14) & 65535) << 16);
    }

    public int generatedLastTick() {
        return (data.m_6413_(8) & 65535) | ((data.m_6413_(9) & 65535) << 16);
    }

    public int outputLastTick() {
        return (data.m_6413_(10) & 65535) | ((data.m_6413_(11) & 65535) << 16);
    }
}
