// Stand-in for JEI: mezz.jei.api.gui.builder.IIngredientAcceptor, only what Golem Core uses.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStacks(List<ItemStack> itemStacks);

    THIS addFluidStack(Fluid fluid, long amount);
}
