// Stand-in for Minecraft 1.20.1 (game host): a level's recipes, in load order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.Container;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() == type) found.add((T) recipe);
        }
        return found;
    }

    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(recipes);
    }

    /**
     * Duplicate recipe ids are kept, unlike the game, which throws on them.
     */
    public void m_44024_(Collection<? extends Recipe<?>> replacement) {
        recipes.clear();
        recipes.addAll(replacement);
    }
}
