/*
 * Shows the quantum generator GUI with six production-step buttons, six tier buttons, an activity
 * indicator, and the current production and tier. The buttons only send numeric ids through
 * sendButton, and the drawn figures are read back from the menu's production() and tier(). Holding
 * shift changes both the id a production button sends and, each frame in render, the label it
 * shows. NORMAL_VALUES and SHIFT_VALUES are indexed in step with productionButtons.
 */
package sviluppatore.adv.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import sviluppatore.adv.menu.QuantumGeneratorMenu;

public class QuantumGeneratorScreen extends AbstractContainerScreen<QuantumGeneratorMenu> {
    protected static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("asp", "textures/gui/quantumgenerator.png");
    protected static final int[] NORMAL_VALUES = {-100, -10, -1, 1, 10, 100};
    protected static final int[] SHIFT_VALUES = {-500, -50, -5, 5, 50, 500};
    /**
     * Kept in the same order as the value arrays so render can relabel button i with value i.
     */
    protected final List<Button> productionButtons = new ArrayList<>();

    public QuantumGeneratorScreen(QuantumGeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 193;
        this.f_97731_ = 100;
    }

    protected ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clearing first keeps the list at six buttons, matching the value arrays, when init runs
        // again.
        this.productionButtons.clear();
        this.addProductionButtons();
        this.addTierButtons();
    }

    // Plain clicks send button ids 0-5, shift-clicks send 10-15.
    protected void addProductionButtons() {
        // widths and xs lay the buttons out left to right at a y offset of 40. The labels set here
        // are the unshifted values.
        int[] widths = {32, 26, 20, 20, 26, 32};
        int[] xs = {6, 39, 66, 89, 110, 137};
        for (int i = 0; i < 6; i++) {
            final int index = i;
            Button button = Button.m_253074_(Component.m_237113_(formatDelta(NORMAL_VALUES[i])), btn -> {
                // Shift is read at click time, so the fourth button sends 13 when shift is held
                // and 3 otherwise.
                this.sendButton(Screen.m_96638_() ? 10 + index : index);
            }).m_252987_(this.f_97735_ + xs[i], this.f_97736_ + 40, widths[i], 20).m_253136_();
            this.productionButtons.add(button);
            this.m_142416_(button);
        }
    }

    // Tier buttons send ids 20-25; the last one selects the maximum tier.
    protected void addTierButtons() {
        int[] tierXs = {6, 32, 58, 84, 110, 138};
        int[] tierWidths = {24, 24, 24, 24, 24, 32};
        for (int i = 0; i < 6; i++) {
            int event = 20 + i;
            // Index 5 gets the max label and sends id 25.
            Component label = i == 5 ? Component.m_237115_("asp.gui.max") : Component.m_237113_(Integer.toString(i + 1));
            this.m_142416_(Button.m_253074_(label, btn -> this.sendButton(event))
                    .m_252987_(this.f_97735_ + tierXs[i], this.f_97736_ + 84, tierWidths[i], 20)
                    .m_253136_());
        }
    }

    protected void sendButton(int event) {
        // Nothing is sent when f_96541_ or its f_91072_ is null. Otherwise the event goes out
        // together with the menu's f_38840_.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, event);
        }
    }

    protected static String formatDelta(int value) {
        return value > 0 ? "+" + value : Integer.toString(value);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean handled = super.m_6375_(mouseX, mouseY, button);
        // After a handled click on a button, that button's focus is turned off and the screen's
        // focus is cleared, so no button stays focused.
        if (handled && this.m_7222_() instanceof Button focusedButton) {
            focusedButton.m_93692_(false);
            this.m_7522_(null);
        }
        return handled;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean shiftDown = Screen.m_96638_();
        for (int i = 0; i < this.productionButtons.size(); i++) {
            // Relabelling every frame keeps the text in step with the shift key. For example, 500
            // shows as "+500".
            int value = shiftDown ? SHIFT_VALUES[i] : NORMAL_VALUES[i];
            this.productionButtons.get(i).m_93666_(Component.m_237113_(formatDelta(value)));
        }

        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        graphics.m_280163_(this.getTexture(), this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);
        // The 14 by 14 indicator taken from texture position (176, 3) is drawn only while active()
        // is true.
        if (this.f_97732_.active()) {
            graphics.m_280163_(this.getTexture(), this.f_97735_ + 145, this.f_97736_ + 21, 176.0F, 3.0F, 14, 14, 256, 256);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        int color = 16777215;
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_97726_ / 2, 7, color);
        Component output = Component.m_237115_("asp.gui.output");
        Component tier = Component.m_237115_("asp.gui.tier");
        // The labels are right-aligned to end at x 88, and their values start at x 95.
        graphics.m_280614_(this.f_96547_, output, 88 - this.f_96547_.m_92852_(output), 25, color, false);
        graphics.m_280614_(this.f_96547_, tier, 88 - this.f_96547_.m_92852_(tier), 69, color, false);
        graphics.m_280056_(this.f_96547_, Integer.toString(this.f_97732_.production()), 95, 25, color, false);
        // Tiers above 5 show the max label, matching the sixth tier button.
        graphics.m_280614_(this.f_96547_, this.f_97732_.tier() > 5 ? Component.m_237115_("asp.gui.max") : Component.m_237113_(Integer.toString(this.f_97732_.tier())), 95, 69, color, false);
    }
}
