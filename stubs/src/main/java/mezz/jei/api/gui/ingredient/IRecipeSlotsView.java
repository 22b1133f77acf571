// Stand-in for JEI: mezz.jei.api.gui.ingredient.IRecipeSlotsView, only what Golem Core uses.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
