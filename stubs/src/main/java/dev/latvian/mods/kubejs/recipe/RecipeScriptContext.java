// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.RecipeScriptContext, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.rhino.Context;

/** What a recipe script runs in: its script context and the codec ops. */
public interface RecipeScriptContext extends RecipeMatchContext {
    Context cx();
}
