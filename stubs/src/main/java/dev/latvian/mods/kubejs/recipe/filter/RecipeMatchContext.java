// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.util.RegistryOpsContainer;

/** What recipe matching runs in. */
public interface RecipeMatchContext {
    RegistryOpsContainer ops();
}
