// Stand-in for JEI: the GUI helper's drawables (texture regions, item stacks, animated regions).
package mezz.jei.library;

import java.util.function.LongSupplier;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** tick: the animation clock; a negative value draws animated drawables in full. */
public record JeiGuiHelper(LongSupplier tick) implements IGuiHelper {
    @Override
    public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return new Region(texture, u, v, width, height);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemIcon(stack);
    }

    @Override
    public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
            IDrawableAnimated.StartDirection start, boolean inverted) {
        // Progress follows the runtime's supplied tick instead of JEI's own timer, and a negative
        // tick draws the drawable whole.
        return new Animated(drawable, ticksPerCycle, start, inverted, tick);
    }

    /** A u/v/width/height region of a 256x256 texture. */
    public record Region(ResourceLocation texture, int u, int v, int getWidth, int getHeight) implements IDrawableStatic {
        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            draw(graphics, x, y, 0, 0, 0, 0);
        }

        @Override
        public void draw(GuiGraphics graphics, int x, int y, int maskTop, int maskBottom, int maskLeft, int maskRight) {
            int w = getWidth - maskLeft - maskRight;
            int h = getHeight - maskTop - maskBottom;
            if (w > 0 && h > 0) {
                graphics.m_280163_(texture, x + maskLeft, y + maskTop, u + maskLeft, v + maskTop, w, h, 256, 256);
            }
        }
    }

    public record ItemIcon(ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            graphics.renderItem(stack, x, y);
        }
    }

    /** Reveals the drawable from the start edge by (tick % cycle) / cycle of its size; in full when tick < 0. */
    public record Animated(IDrawableStatic drawable, int cycle, StartDirection start, boolean inverted,
            LongSupplier tick) implements IDrawableAnimated {
        @Override
        public int getWidth() {
            return drawable.getWidth();
        }

        @Override
        public int getHeight() {
            return drawable.getHeight();
        }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            long now = tick.getAsLong();
            if (now < 0) {
                drawable.draw(graphics, x, y);
                return;
            }
            int size = start == StartDirection.TOP || start == StartDirection.BOTTOM ? getHeight() : getWidth();
            // For example, a 24-wide LEFT drawable at tick 30 with cycle 60 shows 24*30/60 = 12
            // columns, and when not inverted the other 12 on the right are masked.
            int shown = (int) (size * (now % cycle) / cycle);
            int hidden = inverted ? shown : size - shown;
            switch (start) {
                case TOP -> drawable.draw(graphics, x, y, 0, hidden, 0, 0);
                case BOTTOM -> drawable.draw(graphics, x, y, hidden, 0, 0, 0);
                case LEFT -> drawable.draw(graphics, x, y, 0, 0, 0, hidden);
                case RIGHT -> drawable.draw(graphics, x, y, 0, 0, hidden, 0);
            }
        }
    }
}
