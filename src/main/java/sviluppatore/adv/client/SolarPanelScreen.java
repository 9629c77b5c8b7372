/*
 * Draws the solar panel GUI: a horizontal energy bar, a day or night icon chosen by generation
 * state, and text rows for storage, max output and current generation. Hovering the bar shows a
 * tooltip with stored energy and last-tick gains and losses. Every figure is read from the menu
 * (f_97732_) at draw time.
 */
package sviluppatore.adv.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import sviluppatore.adv.blockentity.SolarPanelBlockEntity;
import sviluppatore.adv.menu.SolarPanelMenu;

public class SolarPanelScreen extends AbstractContainerScreen<SolarPanelMenu> {
    protected static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("asp", "textures/gui/advancedsolarpanel.png");

    public SolarPanelScreen(SolarPanelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 194;
        this.f_97727_ = 168;
        this.f_97731_ = 76;
    }

    protected ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        // Energy details when hovering the storage bar.
        if (mouseX >= this.f_97735_ + 19 && mouseX < this.f_97735_ + 43 && mouseY >= this.f_97736_ + 24 && mouseY < this.f_97736_ + 38) {
            // The tooltip shows measured last-tick gain in green and output in red, unlike the
            // rate row drawn in the label pass.
            graphics.m_280666_(this.f_96547_, List.of(
                    Component.m_237113_(this.f_97732_.energyStored() + "/" + this.f_97732_.energyCapacity()),
                    Component.m_237113_("+" + this.f_97732_.generatedLastTick() + " FE/t").m_130940_(ChatFormatting.GREEN),
                    Component.m_237113_("-" + this.f_97732_.outputLastTick() + " FE/t").m_130940_(ChatFormatting.RED)
            ), mouseX, mouseY);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        graphics.m_280163_(this.getTexture(), this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);

        // Clamping the capacity to at least 1 avoids division by zero. The fill rounds to the
        // nearest of 24 pixels, so 500 of 1000 FE gives 12, and the bar grows rightward.
        int capacity = Math.max(1, this.f_97732_.energyCapacity());
        int fill = Math.min(24, (int) Math.round(24.0D * this.f_97732_.energyStored() / capacity));
        if (fill > 0) {
            graphics.m_280163_(this.getTexture(), this.f_97735_ + 19, this.f_97736_ + 24, 195.0F, 0.0F, fill, 14, 256, 256);
        }

        int state = this.f_97732_.generationState();
        // Day uses the icon at texture position (195, 15) and night the one at (210, 15), both
        // drawn at (24, 41). Any other state draws no icon.
        if (state == SolarPanelBlockEntity.STATE_DAY) {
            graphics.m_280163_(this.getTexture(), this.f_97735_ + 24, this.f_97736_ + 41, 195.0F, 15.0F, 14, 14, 256, 256);
        } else if (state == SolarPanelBlockEntity.STATE_NIGHT) {
            graphics.m_280163_(this.getTexture(), this.f_97735_ + 24, this.f_97736_ + 41, 210.0F, 15.0F, 14, 14, 256, 256);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        int color = 13491149;
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_97726_ / 2, 7, color);

        // The rows start at x 50 and step down 10 pixels from y 22, with raw integers and no digit
        // grouping.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("asp.gui.storage").m_130946_(" " + this.f_97732_.energyStored() + "/" + this.f_97732_.energyCapacity()), 50, 22, color, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("asp.gui.max_output").m_130946_(" " + this.f_97732_.maxOutput() + " FE/t"), 50, 32, color, false);

        // Any state other than day or night produces nothing.
        int generation = switch (this.f_97732_.generationState()) {
            case SolarPanelBlockEntity.STATE_DAY -> this.f_97732_.dayPower();
            case SolarPanelBlockEntity.STATE_NIGHT -> this.f_97732_.nightPower();
            default -> 0;
        };
        graphics.m_280614_(this.f_96547_, Component.m_237115_("asp.gui.generating").m_130946_(" " + generation + " FE/t"), 50, 42, color, false);
    }
}
