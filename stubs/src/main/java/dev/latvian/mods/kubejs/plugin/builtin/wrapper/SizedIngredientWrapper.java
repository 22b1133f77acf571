// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.plugin.builtin.wrapper.SizedIngredientWrapper, only what Golem Core uses.
package dev.latvian.mods.kubejs.plugin.builtin.wrapper;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Wrapper;
import dev.latvian.mods.rhino.type.TypeInfo;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/** Script values as counted ingredients. */
public class SizedIngredientWrapper {
    public static final TypeInfo TYPE_INFO = TypeInfo.of(SizedIngredient.class);

    /** A sized ingredient, an ingredient or a {@code #tag} (count 1), or anything that reads as an item stack. */
    public static SizedIngredient wrap(Context cx, Object from) {
        Object value = Wrapper.unwrapped(from);
        if (value instanceof SizedIngredient sized) {
            return sized;
        } else if (value instanceof Ingredient ingredient) {
            return new SizedIngredient(ingredient, 1);
        } else if (value instanceof CharSequence text && text.toString().startsWith("#")) {
            return new SizedIngredient(Ingredient.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(text.toString())).getOrThrow(), 1);
        }
        ItemStack stack = ItemWrapper.wrap(cx, value);
        return new SizedIngredient(stack.isEmpty() ? Ingredient.of() : Ingredient.of(stack.getItem()), Math.max(1, stack.getCount()));
    }
}
