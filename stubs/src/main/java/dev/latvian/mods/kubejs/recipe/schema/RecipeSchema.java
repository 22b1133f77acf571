// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.schema.RecipeSchema, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.RecipeKey;

import java.util.List;

/** The keys a recipe type's scripts fill, in order. */
public class RecipeSchema {
    public final List<RecipeKey<?>> keys;

    public RecipeSchema(RecipeKey<?>... keys) {
        this.keys = List.of(keys);
    }
}
