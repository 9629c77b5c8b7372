// Stand-in for Minecraft 1.20.1 (game host): a menu: slots, synced data, and the link the host keeps to its client side.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndexes = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    /**
     * The client side of this menu, set by the host when the menu is opened; broadcasts go to it.
     */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndexes.add(i);
            lastData.add(0);
        }
    }

    /**
     * What the client does with a data packet: the value arrives cut to 16 bits.
     */
    public void m_7511_(int id, int value) {
        dataSources.get(id).m_8050_(dataIndexes.get(id), value);
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /**
     * Sends every slot and data value that changed since the last broadcast to the client side.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), current)) {
                lastSlots.set(i, current.m_41777_());
                if (remote != null) remote.m_38853_(i).m_5852_(current.m_41777_());
            }
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).m_6413_(dataIndexes.get(i));
            if (value != lastData.get(i)) {
                lastData.set(i, value);
                if (remote != null) remote.m_7511_(i, (short) value);
            }
        }
    }

    /**
     * What the game sends when a menu opens: every slot and data value.
     */
    public void m_150429_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            lastSlots.set(i, current.m_41777_());
            if (remote != null) remote.m_38853_(i).initialize(current.m_41777_());
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).m_6413_(dataIndexes.get(i));
            lastData.set(i, value);
            if (remote != null) remote.m_7511_(i, (short) value);
        }
    }

    /**
     * A player's click on a slot: PICKUP takes or places the carried stack, QUICK_MOVE is a
     * shift-click.
     */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_6657_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        ItemStack current = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!current.m_41619_() && slot.m_8010_()) carried = slot.m_6201_(current.m_41613_());
        } else if (current.m_41619_() || ItemStack.m_150942_(current, carried)) {
            carried = slot.m_150659_(carried);
        } else if (slot.m_5857_(carried) && carried.m_41613_() <= slot.m_5866_(carried)) {
            ItemStack taken = slot.m_6201_(current.m_41613_());
            slot.m_5852_(carried);
            carried = taken;
        }
        slot.m_6654_();
    }

    /**
     * Merges stack into the slots from start (inclusive) to end (exclusive), backwards when
     * reverse, filling matching stacks first and then empty slots that accept it.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack current = slot.m_7993_();
                if (pass == 0 && stack.m_41741_() > 1 && !current.m_41619_() && ItemStack.m_150942_(current, stack)) {
                    int room = Math.min(slot.m_5866_(stack), stack.m_41741_()) - current.m_41613_();
                    if (room > 0) {
                        int amount = Math.min(room, stack.m_41613_());
                        stack.m_41774_(amount);
                        current.m_41769_(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && current.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
