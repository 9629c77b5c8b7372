// Stand-in for JEI: the runtime that finds @JeiPlugin classes, runs their registration and answers lookups.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class JeiRuntime {
    /** A click area, relative to the screen's leftPos/topPos. */
    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<RecipeType<?>> types) {
    }

    private final List<IModPlugin> plugins;
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<ClickArea> clickAreas = new ArrayList<>();
    private long tick = -1;

    /** Runs the plug-ins' registration: categories, recipes, catalysts, GUI handlers. */
    public JeiRuntime(List<? extends IModPlugin> plugins) {
        this.plugins = List.copyOf(plugins);
        // Every gui helper reads this runtime's tick, so animations follow setTick rather than
        // JEI's timer.
        IJeiHelpers helpers = () -> new JeiGuiHelper(() -> tick);
        IRecipeCategoryRegistration categoryReg = new IRecipeCategoryRegistration() {
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> c : added) {
                    // A second category for the same recipe type silently replaces the first here,
                    // whereas JEI rejects the duplicate with an exception.
                    categories.put(c.getRecipeType(), c);
                }
            }

            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        };
        IRecipeRegistration recipeReg = new IRecipeRegistration() {
            public <T> void addRecipes(RecipeType<T> type, List<T> list) {
                recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
            }
        };
        IRecipeCatalystRegistration catalystReg = (stack, types) -> {
            for (RecipeType<?> type : types) {
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
            }
        };
        IGuiHandlerRegistration guiReg = new IGuiHandlerRegistration() {
            public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screenClass,
                    int x, int y, int width, int height, RecipeType<?>... types) {
                clickAreas.add(new ClickArea(screenClass, x, y, width, height, List.of(types)));
            }
        };
        // JEI also runs other phases, such as subtypes and transfer handlers.
        this.plugins.forEach(p -> p.registerCategories(categoryReg));
        this.plugins.forEach(p -> p.registerRecipes(recipeReg));
        this.plugins.forEach(p -> p.registerRecipeCatalysts(catalystReg));
        this.plugins.forEach(p -> p.registerGuiHandlers(guiReg));
    }

    /** Finds the @JeiPlugin classes on the classpath, constructs them and runs them. */
    public static JeiRuntime load() {
        List<IModPlugin> found = new ArrayList<>();
        for (Class<?> cls : host.Scan.annotated(JeiPlugin.class)) {
            try {
                var constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                found.add((IModPlugin) constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                // One plugin that fails to construct aborts loading here; JEI logs the failure and
                // carries on without that plugin.
                throw new IllegalStateException("cannot construct JEI plugin " + cls.getName(), e);
            }
        }
        return new JeiRuntime(found);
    }

    public List<IModPlugin> plugins() {
        return plugins;
    }

    public List<IRecipeCategory<?>> categories() {
        return List.copyOf(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable IRecipeCategory<T> category(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) List.copyOf(recipes.getOrDefault(type, List.of()));
    }

    public List<ItemStack> catalysts(RecipeType<?> type) {
        return List.copyOf(catalysts.getOrDefault(type, List.of()));
    }

    public List<ClickArea> clickAreas() {
        return List.copyOf(clickAreas);
    }

    /** Sets the animation clock in ticks; negative (the default) draws animations in full. */
    public void setTick(long tick) {
        this.tick = tick;
    }

    /** Lays a recipe out through its category's setRecipe. */
    public <T> RecipeLayout<T> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = category(type);
        if (category == null) {
            throw new IllegalArgumentException("no category for " + type);
        }
        return new RecipeLayout<>(category, recipe);
    }

    public <T> List<RecipeLayout<T>> layouts(RecipeType<T> type) {
        return recipes(type).stream().map(r -> layout(type, r)).toList();
    }

    /** Categories a catalyst stack shows: those it was registered for (same item). */
    public List<IRecipeCategory<?>> categoriesForCatalyst(ItemStack stack) {
        List<IRecipeCategory<?>> out = new ArrayList<>();
        catalysts.forEach((type, stacks) -> {
            if (categories.containsKey(type) && stacks.stream().anyMatch(s -> s.m_41720_() == stack.m_41720_())) {
                out.add(categories.get(type));
            }
        });
        return out;
    }

    /** The recipe type a click at (mouseX, mouseY) on the screen shows (first of the area's), or null. */
    public @Nullable RecipeType<?> recipeTypeAt(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        double x = mouseX - screen.getGuiLeft();
        double y = mouseY - screen.getGuiTop();
        for (ClickArea a : clickAreas) {
            if (a.screenClass().isInstance(screen) && !a.types().isEmpty()
                    && x >= a.x() && y >= a.y() && x < a.x() + a.width() && y < a.y() + a.height()) {
                // Only the area's first recipe type is returned, while a JEI click area shows all
                // the types it lists.
                return a.types().get(0);
            }
        }
        return null;
    }

    /** Same, on the screen open in Minecraft; null when no container screen is open. */
    public @Nullable RecipeType<?> recipeTypeAt(double mouseX, double mouseY) {
        return Minecraft.m_91087_().screen instanceof AbstractContainerScreen<?> screen
                ? recipeTypeAt(screen, mouseX, mouseY) : null;
    }
}
