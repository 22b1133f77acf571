// Stand-in for JEI: mezz.jei.api.registration.IExtraIngredientRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Keeps the extra stacks it is given. */
public class IExtraIngredientRegistration {
    public final List<ItemStack> extraItemStacks = new ArrayList<>();

    public void addExtraItemStacks(Collection<ItemStack> stacks) {
        extraItemStacks.addAll(stacks);
    }
}
