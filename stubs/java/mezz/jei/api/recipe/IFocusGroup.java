// Stand-in for JEI: the focuses a recipe is shown for (the runtime passes an empty group).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
