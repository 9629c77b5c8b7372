// Stand-in for Minecraft 1.20.1 (game host): a menu screen; draws background, slot items, labels, widgets.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    @Nullable
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = null;
        m_7286_(graphics, partialTick, mouseX, mouseY);
        // Every slot is drawn and hover-tested, with no highlight and no carried stack. The game
        // skips inactive slots, shades the hovered slot and draws the carried stack at the mouse.
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            ItemStack stack = slot.m_7993_();
            graphics.renderItem(stack, x, y);
            graphics.renderItemDecorations(f_96547_, stack, x, y);
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                hoveredSlot = slot;
            }
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
        // Widgets are drawn last here; the game draws them right after the background, before the
        // slots and labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title is drawn, at a fixed (8, 6); the game also draws the player inventory
        // title.
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && hoveredSlot != null && hoveredSlot.m_6657_()) {
            ItemStack stack = hoveredSlot.m_7993_();
            graphics.renderTooltip(f_96547_, m_280553_(stack), stack.m_150921_(), stack, mouseX, mouseY);
        }
    }

    protected List<Component> m_280553_(ItemStack stack) {
        // This always uses the normal flag; the game uses the advanced flag when advanced tooltips
        // are on.
        return stack.m_41651_(f_96541_ != null ? f_96541_.player : null, TooltipFlag.NORMAL);
    }

    /** The slot under the mouse position of the last render. */
    @Nullable
    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }
}
