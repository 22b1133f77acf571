// Stand-in for JEI: mezz.jei.api.recipe.IFocusGroup, only what Golem Core uses.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
