// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.match.ReplacementMatch, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.match;

/** What a script asks to find in recipes. */
public interface ReplacementMatch {
}
