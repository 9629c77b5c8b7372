/*
 * Draws the molecular transformer GUI: a background with an energy-progress bar, text rows for
 * input, output, energy per operation, energy per tick and progress, and compact counts over the
 * two machine slots when they hold more than 64 items. Every value is read from the menu
 * (f_97732_) at draw time. Each row shows the stack being processed and falls back to the slot
 * contents when nothing is running. The count formatters and drawCompactCount are public static
 * helpers that hold no state.
 */
package sviluppatore.adv.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import sviluppatore.adv.menu.MolecularTransformerMenu;

public class MolecularTransformerScreen extends AbstractContainerScreen<MolecularTransformerMenu> {
    protected static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("asp", "textures/gui/moleculartransformer.png");

    public MolecularTransformerScreen(MolecularTransformerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ and f_97727_ are the 220 by 193 size used below to blit the background and to
        // centre the title, and f_97731_ is set to 88.
        this.f_97726_ = 220;
        this.f_97727_ = 193;
        this.f_97731_ = 88;
    }

    protected ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Compact slot display is switched on only while the container itself renders.
        this.f_97732_.setCompactSlotDisplay(true);
        // The finally block turns compact display off again even if drawing throws, so the flag
        // cannot stay set after this call.
        try {
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        } finally {
            this.f_97732_.setCompactSlotDisplay(false);
        }
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280163_(this.getTexture(), this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);

        int totalEnergy = this.f_97732_.totalEnergy();
        if (totalEnergy > 0) {
            // The fill is the share of energy spent, out of 15 pixels, truncated: 500 of 1000 FE
            // gives 7. The bar is 10 wide with a fixed top at (23, 48), so it grows downward.
            int fill = Math.min(15, (int) (15.0D * this.f_97732_.energyUsed() / totalEnergy));
            if (fill > 0) {
                graphics.m_280163_(this.getTexture(), this.f_97735_ + 23, this.f_97736_ + 48, 221.0F, 7.0F, 10, fill, 256, 256);
            }
        }

        RenderSystem.disableBlend();
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        int color = 16777215;
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_97726_ / 2, 9, color);

        ItemStack processingInput = this.f_97732_.currentInput();
        ItemStack processingOutput = this.f_97732_.currentOutput();
        ItemStack slotInput = this.f_97732_.m_38853_(0).m_7993_();
        ItemStack slotOutput = this.f_97732_.m_38853_(1).m_7993_();
        // While an operation runs, its stack and count are shown. When the processing stack is
        // empty, the slot stack and stored count are shown instead, so idle contents stay visible.
        ItemStack shownInput = processingInput.m_41619_() ? slotInput : processingInput;
        ItemStack shownOutput = processingOutput.m_41619_() ? slotOutput : processingOutput;
        int shownInputCount = processingInput.m_41619_() ? this.f_97732_.storedInputCount() : this.f_97732_.currentInputCount();
        int shownOutputCount = processingOutput.m_41619_() ? this.f_97732_.storedOutputCount() : this.f_97732_.currentOutputCount();
        String input = formatStack(shownInput, shownInputCount);
        String output = formatStack(shownOutput, shownOutputCount);
        int totalEnergy = this.f_97732_.totalEnergy();
        // Multiplying by 100L does the arithmetic in long before dividing. For example, 250 of
        // 1000 FE gives 25, and the result is capped at 100.
        int progress = totalEnergy <= 0 ? 0 : (int) Math.min(100L, this.f_97732_.energyUsed() * 100L / totalEnergy);

        this.drawLine(graphics, Component.m_237115_("asp.gui.input"), input, 26, color);
        this.drawLine(graphics, Component.m_237115_("asp.gui.output"), output, 38, color);
        this.drawLine(graphics, Component.m_237115_("asp.gui.energy_per_operation"), totalEnergy <= 0 ? "" : String.format("%,d FE", totalEnergy), 50, color);
        // The per-tick figure appears only while an output is being processed. The energy and
        // progress rows are blank when the total is zero or less.
        this.drawLine(graphics, Component.m_237115_("asp.gui.energy_per_tick"), processingOutput.m_41619_() ? "" : String.format("%,d FE/t", this.f_97732_.lastEnergyGiven()), 62, color);
        this.drawLine(graphics, Component.m_237115_("asp.gui.progress"), totalEnergy <= 0 ? "" : progress + "%", 74, color);

        int storedInput = this.f_97732_.storedInputCount();
        if (storedInput > 64) {
            drawCompactCount(graphics, this.f_96547_, 20, 27, storedInput);
        }

        int storedOutput = this.f_97732_.storedOutputCount();
        if (storedOutput > 64) {
            drawCompactCount(graphics, this.f_96547_, 20, 68, storedOutput);
        }
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = this.getSlotUnderMouse();
        // The custom tooltip applies only when the m_142621_ stack is empty and the hovered slot
        // has index 0 or 1 and holds an item. Index 0 reads the stored input count and index 1 the
        // stored output count.
        if (this.f_97732_.m_142621_().m_41619_() && slot != null && slot.m_6657_() && (slot.f_40219_ >= 0 && slot.f_40219_ < 2)) {
            int count = slot.f_40219_ == 0 ? this.f_97732_.storedInputCount() : this.f_97732_.storedOutputCount();
            if (count > 64) {
                ItemStack stack = slot.m_7993_();
                // The usual tooltip lines are copied into a mutable list so the count line can be
                // appended. Returning early skips the default tooltip.
                List<Component> lines = new ArrayList<>(this.m_280553_(stack));
                lines.add(Component.m_237115_("asp.gui.count").m_130946_(" ").m_130946_(Integer.toString(count)));
                graphics.renderTooltip(this.f_96547_, lines, stack.m_150921_(), stack, mouseX, mouseY);
                return;
            }
        }
        super.m_280072_(graphics, mouseX, mouseY);
    }

    public static String formatStack(ItemStack stack, int count) {
        // Returns an empty string for an empty stack or a count of zero or less. A count of 1500
        // gives "1K x " followed by the stack's name.
        return stack.m_41619_() || count <= 0 ? "" : formatCompactCount(count) + " x " + stack.m_41786_().getString();
    }

    public static String formatCompactCount(int count) {
        if (count < 0) {
            return "0";
        }
        // Counts are divided and truncated, never rounded: 1999 gives "1K", 2500000 gives "2M",
        // and Integer.MAX_VALUE gives "2G".
        if (count < 1000) {
            return Integer.toString(count);
        }
        if (count < 1000000) {
            return formatScaledCount(count, 1000, "K");
        }
        if (count < 1000000000) {
            return formatScaledCount(count, 1000000, "M");
        }
        return formatScaledCount(count, 1000000000, "G");
    }

    public static String formatScaledCount(int count, int divisor, String suffix) {
        return count / divisor + suffix;
    }

    public static void drawCompactCount(GuiGraphics graphics, Font font, int x, int y, int count) {
        drawCompactCountAtLayer(graphics, font, x, y, count, 320.0F);
    }

    // Draws the count scaled down and aligned to the bottom-right corner of the slot.
    protected static void drawCompactCountAtLayer(GuiGraphics graphics, Font font, int x, int y, int count, float layer) {
        // Counts of 0 or 1 draw nothing, and so does text the font measures at zero width.
        if (count <= 1) {
            return;
        }

        String text = formatCompactCount(count);
        int textWidth = font.m_92895_(text);
        if (textWidth <= 0) {
            return;
        }

        int referenceWidth = font.m_92895_("1.088K");
        // The scale fits the reference label "1.088K" into 14 pixels, capped at 0.75. If that
        // string measures 56 pixels, the scale is 0.25.
        float scale = referenceWidth <= 0 ? 0.75F : Math.min(0.75F, 14.0F / referenceWidth);
        float targetRight = 15.0F / scale;
        float targetBottom = 15.0F / scale;
        // Targets are in scaled units, so after scaling the text's right and bottom edges land 15
        // pixels in from (x, y). At scale 0.75 the target is 20, so 12-pixel-wide text starts at 8
        // and the 8-pixel-high line at 12. Negative positions clamp to 0.
        int drawX = Math.max(0, Math.round(targetRight - textWidth));
        int drawY = Math.max(0, Math.round(targetBottom - 8.0F));

        graphics.m_280168_().m_85836_();
        // The drawing origin moves to the slot corner (x, y) at depth layer before scaling, so the
        // scaled offsets above are measured from that corner.
        graphics.m_280168_().m_252880_(x, y, layer);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        graphics.m_280056_(font, text, drawX, drawY, 16777215, true);
        graphics.m_280168_().m_85849_();
    }

    protected void drawLine(GuiGraphics graphics, Component label, String value, int y, int color) {
        String line = label.getString() + (value.isEmpty() ? "" : " " + value);
        int maxWidth = 154;
        // Lines wider than 154 pixels are cut to 154 minus the width of "..." and then the dots
        // are appended, so the result still fits. An empty value also drops the separating space.
        if (this.f_96547_.m_92895_(line) > maxWidth) {
            String suffix = "...";
            line = this.f_96547_.m_92834_(line, maxWidth - this.f_96547_.m_92895_(suffix)) + suffix;
        }
        graphics.m_280056_(this.f_96547_, line, 58, y, color, false);
    }
}
