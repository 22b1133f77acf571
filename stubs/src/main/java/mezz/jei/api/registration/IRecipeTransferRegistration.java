// Stand-in for JEI: mezz.jei.api.registration.IRecipeTransferRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Keeps the transfers it is given: slot ranges, transfer infos and handlers. */
public class IRecipeTransferRegistration {
    public record SlotRanges(Class<?> containerClass, MenuType<?> menuType, IRecipeType<?> recipeType, int recipeSlotStart,
            int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
    }

    public final List<Object> transfers = new ArrayList<>();
    private final IRecipeTransferHandlerHelper helper = new IRecipeTransferHandlerHelper();

    public IRecipeTransferHandlerHelper getTransferHelper() {
        return helper;
    }

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType,
            IRecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        // Only records the ranges; JEI builds a handler moving items between those slots.
        transfers.add(new SlotRanges(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount, inventorySlotStart,
                inventorySlotCount));
    }

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferInfo<C, R> recipeTransferInfo) {
        transfers.add(recipeTransferInfo);
    }

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> recipeTransferHandler,
            IRecipeType<R> recipeType) {
        // recipeType is ignored and only the handler kept; JEI files the handler under that type.
        transfers.add(recipeTransferHandler);
    }
}
