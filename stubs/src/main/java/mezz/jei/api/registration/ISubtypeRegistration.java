// Stand-in for JEI: mezz.jei.api.registration.ISubtypeRegistration, only what Golem Core uses.
package mezz.jei.api.registration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Keeps the subtype rules it is given, per item. */
public class ISubtypeRegistration {
    public final Map<Item, List<DataComponentType<?>>> componentTypes = new LinkedHashMap<>();
    public final Map<Item, IIngredientSubtypeInterpreter<ItemStack>> interpreters = new LinkedHashMap<>();

    public void registerFromDataComponentTypes(Item item, DataComponentType<?>... types) {
        componentTypes.put(item, List.of(types));
    }

    public void registerSubtypeInterpreter(Item item, IIngredientSubtypeInterpreter<ItemStack> interpreter) {
        interpreters.put(item, interpreter);
    }
}
