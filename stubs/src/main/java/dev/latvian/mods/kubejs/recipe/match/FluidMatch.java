// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.match.FluidMatch, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.match;

import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;

import net.neoforged.neoforge.fluids.FluidStack;

/** Finds fluids in recipes. */
public interface FluidMatch extends ReplacementMatch {
    boolean matches(RecipeMatchContext cx, FluidStack fluid, boolean exact);
}
