/*
 * Shows molecular transformer recipes in JEI. registerRecipes reads them from the client level's
 * recipe manager. The category lays out one input slot and one output slot and draws a background,
 * an animated progress arrow and three wrapped lines of text. A count above 64 cannot fit an
 * ordinary stack, so its slot holds one item while CountOverlay draws the real amount and a
 * tooltip line states it. The transformer item is registered as the catalyst, and a click area on
 * MolecularTransformerScreen opens the same recipe type.
 */
package sviluppatore.adv.compat.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import sviluppatore.adv.client.MolecularTransformerScreen;
import sviluppatore.adv.recipe.MolecularTransformerRecipe;
import sviluppatore.adv.registry.ModRegistries;

@JeiPlugin
public final class AdvancedSolarPanelsJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("asp", "jei");
    private static final ResourceLocation GUI = ResourceLocation.fromNamespaceAndPath(
            "asp",
            "textures/gui/moleculartransformer_jei.png"
    );

    /**
     * The category, recipe registration, catalyst and click area all refer to this one instance,
     * which is how JEI links them.
     */
    public static final RecipeType<MolecularTransformerRecipe> MOLECULAR_TRANSFORMER = RecipeType.create(
            "asp",
            "molecular_transformer",
            MolecularTransformerRecipe.class
    );

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new MolecularTransformerCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are read from the client's current level, so nothing is registered while no
        // level is loaded.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        List<MolecularTransformerRecipe> recipes = level.m_7465_()
                .m_44013_(ModRegistries.MOLECULAR_TRANSFORMER_RECIPE_TYPE.get())
                .stream()
                .filter(recipe -> !recipe.result().m_41619_())
                .toList();
        registration.addRecipes(MOLECULAR_TRANSFORMER, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER.get()),
                MOLECULAR_TRANSFORMER
        );
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The click region is 10 wide and 15 tall at (23, 48) in MolecularTransformerScreen
        // coordinates.
        registration.addRecipeClickArea(
                MolecularTransformerScreen.class,
                23,
                48,
                10,
                15,
                MOLECULAR_TRANSFORMER
        );
    }

    private static final class MolecularTransformerCategory implements IRecipeCategory<MolecularTransformerRecipe> {
        private final IDrawable background;
        private final IDrawable icon;
        private final IDrawableAnimated progress;

        private MolecularTransformerCategory(IGuiHelper guiHelper) {
            // Takes the 170 by 64 texture region starting at (3, 12); getWidth reports this
            // drawable's width.
            this.background = guiHelper.createDrawable(GUI, 3, 12, 170, 64);
            this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModRegistries.MOLECULAR_TRANSFORMER.get()));
            // A 12 by 11 arrow taken from (176, 2), animated over a 50-tick cycle starting from
            // the top, with the inverted flag off.
            IDrawableStatic progressTexture = guiHelper.createDrawable(GUI, 176, 2, 12, 11);
            this.progress = guiHelper.createAnimatedDrawable(
                    progressTexture,
                    50,
                    IDrawableAnimated.StartDirection.TOP,
                    false
            );
        }

        @Override
        public RecipeType<MolecularTransformerRecipe> getRecipeType() {
            return MOLECULAR_TRANSFORMER;
        }

        @Override
        public Component getTitle() {
            return Component.m_237115_("block.asp.molecular_transformer");
        }

        @Override
        public int getWidth() {
            return this.background.getWidth();
        }

        @Override
        public int getHeight() {
            return 63;
        }

        @Override
        public IDrawable getIcon() {
            return this.icon;
        }

        @Override
        public void setRecipe(
                IRecipeLayoutBuilder builder,
                MolecularTransformerRecipe recipe,
                IFocusGroup focuses
        ) {
            int inputCount = recipe.ingredientCount();
            // Input sits at (14, 7) and output at (14, 42), in line with the arrow drawn at (16,
            // 27) between them.
            IRecipeSlotBuilder input = builder.addSlot(RecipeIngredientRole.INPUT, 14, 7)
                    .addItemStacks(displayIngredientStacks(recipe, inputCount));
            // Only counts above 64 get the overlay and the tooltip; the tooltip joins the
            // asp.gui.count text, a space and formatJeiCount of the real count.
            if (inputCount > 64) {
                input.setOverlay(new CountOverlay(inputCount), 0, 0)
                        .addRichTooltipCallback((slotView, tooltip) -> tooltip.add(
                                Component.m_237115_("asp.gui.count")
                                        .m_130946_(" ")
                                        .m_130946_(formatJeiCount(inputCount))
                        ));
            }

            int resultCount = recipe.resultCount();
            IRecipeSlotBuilder output = builder.addSlot(RecipeIngredientRole.OUTPUT, 14, 42)
                    .addItemStack(displayResultStack(recipe, resultCount));
            if (resultCount > 64) {
                output.setOverlay(new CountOverlay(resultCount), 0, 0)
                        .addRichTooltipCallback((slotView, tooltip) -> tooltip.add(
                                Component.m_237115_("asp.gui.count")
                                        .m_130946_(" ")
                                        .m_130946_(formatJeiCount(resultCount))
                        ));
            }
        }

        // Counts above 64 are shown as a single item; the overlay renders the real amount
        private static List<ItemStack> displayIngredientStacks(MolecularTransformerRecipe recipe, int count) {
            // Sets the count on every stack the recipe returns and then hands back that same list:
            // a count of 32 sets each stack to 32, while 200 sets each to 1.
            List<ItemStack> stacks = recipe.ingredientStacks();
            int displayCount = count <= 64 ? count : 1;
            for (ItemStack stack : stacks) {
                stack.m_41764_(displayCount);
            }
            return stacks;
        }

        private static ItemStack displayResultStack(MolecularTransformerRecipe recipe, int count) {
            // A template failing the m_41619_ check is returned as is, without its count being
            // changed.
            ItemStack stack = recipe.resultTemplate();
            if (stack.m_41619_()) {
                return stack;
            }

            // Same rule as the input: 10 stays 10, while 500 shows a single item and the overlay
            // draws the 500.
            stack.m_41764_(count <= 64 ? count : 1);
            return stack;
        }

        @Override
        public void draw(
                MolecularTransformerRecipe recipe,
                IRecipeSlotsView recipeSlotsView,
                GuiGraphics graphics,
                double mouseX,
                double mouseY
        ) {
            // The background goes first so that the arrow and the text are drawn over it.
            this.background.draw(graphics, 0, 0);
            this.progress.draw(graphics, 16, 27);

            // An ingredient with no matching stacks gets an empty name; otherwise the first
            // match's name stands for the whole ingredient.
            ItemStack[] ingredientStacks = recipe.ingredient().m_43908_();
            Component ingredientName = ingredientStacks.length == 0
                    ? Component.m_237119_()
                    : ingredientStacks[0].m_41786_();
            Component ingredient = Component.m_237115_("asp.gui.input")
                    .m_130946_(" ")
                    .m_7220_(ingredientName)
                    .m_130946_(" x")
                    .m_130946_(formatJeiCount(recipe.ingredientCount()));
            Component output = Component.m_237115_("asp.gui.output")
                    .m_130946_(" ")
                    .m_7220_(recipe.resultTemplate().m_41786_())
                    .m_130946_(" x")
                    .m_130946_(formatJeiCount(recipe.resultCount()));
            Component energy = Component.m_237115_("asp.gui.energy_per_operation")
                    .m_130946_(" ")
                    .m_130946_(String.format("%,d FE", recipe.energy()));

            Font font = Minecraft.m_91087_().f_91062_;
            // Text starts at x 46 and wraps at 114 pixels; each line's y moves down by its wrapped
            // height plus a 5-pixel gap, so a two-line entry pushes the next one down rather than
            // overlapping it.
            int textX = 46;
            int maxWidth = 114;
            int y = 5;
            graphics.m_280554_(font, ingredient, textX, y, maxWidth, 0xFFFFFF);
            y += font.m_239133_(ingredient, maxWidth) + 5;
            graphics.m_280554_(font, output, textX, y, maxWidth, 0xFFFFFF);
            y += font.m_239133_(output, maxWidth) + 5;
            graphics.m_280554_(font, energy, textX, y, maxWidth, 0xFFFFFF);
        }

        private static String formatJeiCount(int count) {
            // Below one billion the screen's formatter is used, so JEI and the machine GUI show
            // the same text.
            if (count < 1000000000) {
                return MolecularTransformerScreen.formatCompactCount(count);
            }

            // Billions with up to three decimals, trailing zeros trimmed
            int billions = count / 1000000000;
            // The remainder is turned into thousandths of a billion through long arithmetic,
            // because 999,999,999 times 1000 overflows int. For 1,250,000,000 this gives 1 billion
            // with a remainder of 250.
            int remainder = (int) ((long) (count % 1000000000) * 1000 / 1000000000);
            if (remainder == 0) {
                return billions + "G";
            }

            // Adding 1000 and dropping the first character pads to three digits: 5 becomes "1005"
            // and then "005", which gives "1.005G". A remainder of 250 gives "250", trimmed to
            // "25", which gives "1.25G". The remainder is nonzero here, so at least one digit is
            // always kept.
            String fraction = Integer.toString(remainder + 1000).substring(1);
            int end = fraction.length();
            while (end > 0 && fraction.charAt(end - 1) == '0') {
                end--;
            }
            return billions + "." + fraction.substring(0, end) + "G";
        }

        /**
         * The 16 by 16 size matches an item slot, and the overlay is placed at the slot's (0, 0)
         * corner.
         */
        private static final class CountOverlay implements IDrawable {
            private final int count;

            private CountOverlay(int count) {
                this.count = count;
            }

            @Override
            public int getWidth() {
                return 16;
            }

            @Override
            public int getHeight() {
                return 16;
            }

            @Override
            public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
                // Drawing is left to the screen's helper, so overlay counts match those in the
                // machine GUI.
                MolecularTransformerScreen.drawCompactCount(
                        graphics,
                        Minecraft.m_91087_().f_91062_,
                        xOffset,
                        yOffset,
                        this.count
                );
            }
        }
    }
}
