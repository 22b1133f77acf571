// Stand-in for JEI: mezz.jei.api.registration.IRecipeCatalystRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.ItemStack;

/** Keeps the crafting stations it is given, per recipe type. */
public class IRecipeCatalystRegistration {
    public final Map<IRecipeType<?>, List<ItemStack>> stations = new LinkedHashMap<>();

    public void addCraftingStation(IRecipeType<?> recipeType, ItemStack... ingredients) {
        stations.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(List.of(ingredients));
    }
}
