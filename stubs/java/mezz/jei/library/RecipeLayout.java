// Stand-in for JEI: one recipe laid out through its category's setRecipe; keeps the slots and draws them.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class RecipeLayout<T> implements IRecipeLayoutBuilder, IRecipeSlotsView {
    public final IRecipeCategory<T> category;
    public final T recipe;
    private final List<Slot> slots = new ArrayList<>();

    public RecipeLayout(IRecipeCategory<T> category, T recipe) {
        this.category = category;
        this.recipe = recipe;
        // The focus group always reports empty; JEI passes the focuses the recipe is being viewed
        // for.
        category.setRecipe(this, recipe, () -> true);
    }

    public List<Slot> slots() {
        return List.copyOf(slots);
    }

    public List<Slot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role == role).toList();
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    @Override
    public List<IRecipeSlotView> getSlotViews() {
        return List.copyOf(slots);
    }

    /** The category's draw, then each slot's first stack and its overlay. */
    public void draw(GuiGraphics graphics, double mouseX, double mouseY) {
        category.draw(recipe, this, graphics, mouseX, mouseY);
        for (Slot slot : slots) {
            // Only the first stack is drawn, whereas JEI cycles through a slot's stacks over time;
            // an empty first stack leaves the slot bare.
            if (!slot.stacks.isEmpty() && !slot.stacks.get(0).m_41619_()) {
                graphics.renderItem(slot.stacks.get(0), slot.x, slot.y);
            }
            if (slot.overlay != null) {
                slot.overlay.draw(graphics, slot.x + slot.overlayX, slot.y + slot.overlayY);
            }
        }
    }

    public void draw(GuiGraphics graphics) {
        draw(graphics, -1, -1);
    }

    /** One slot: role, position, stacks, overlay with its offsets, and the rich tooltip callbacks. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public @Nullable IDrawable overlay;
        public int overlayX;
        public int overlayY;
        private final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        /** Lines added by the rich tooltip callbacks, gathered afresh on each call. */
        public List<Component> tooltip() {
            // Only the callbacks' lines appear; JEI's slot tooltip also carries the ingredient's
            // own tooltip.
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback callback : callbacks) {
                callback.onRichTooltip(this, line -> lines.add(
                        line instanceof Component c ? c : Component.m_237113_(line.getString())));
            }
            return lines;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOverlay(IDrawable drawable, int xOffset, int yOffset) {
            overlay = drawable;
            overlayX = xOffset;
            overlayY = yOffset;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            callbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public List<ItemStack> getItemStacks() {
            return List.copyOf(stacks);
        }
    }
}
