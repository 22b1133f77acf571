// Stand-in for JEI: mezz.jei.api.recipe.transfer.IRecipeTransferError, only what Golem Core uses.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
}
