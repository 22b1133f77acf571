// Stand-in for JEI: mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper, only what Golem Core uses.
package mezz.jei.api.recipe.transfer;

import net.minecraft.network.chat.Component;

public class IRecipeTransferHandlerHelper {
    /** An error shown as {@code tooltip}. */
    public record UserError(Component tooltip) implements IRecipeTransferError {
    }

    public IRecipeTransferError createUserErrorWithTooltip(Component tooltip) {
        return new UserError(tooltip);
    }
}
