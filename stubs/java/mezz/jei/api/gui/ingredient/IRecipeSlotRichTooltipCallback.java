// Stand-in for JEI: adds tooltip lines to a slot.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

@FunctionalInterface
public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView recipeSlotView, ITooltipBuilder tooltip);
}
