// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.plugin.builtin.wrapper.IngredientWrapper, only what Golem Core uses.
package dev.latvian.mods.kubejs.plugin.builtin.wrapper;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

/** Script helpers for ingredients. */
public class IngredientWrapper {
    /** The tag an ingredient stands for, or null. */
    public static TagKey<Item> tagKeyOf(Ingredient ingredient) {
        return ingredient.tag();
    }
}
