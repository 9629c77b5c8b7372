// Stand-in for JEI: drawable factory.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI's helper has more factories, such as getSlotDrawable.
 */
public interface IGuiHelper {
    IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height);

    IDrawable createDrawableItemStack(ItemStack stack);

    IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
            IDrawableAnimated.StartDirection startDirection, boolean inverted);
}
