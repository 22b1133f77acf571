// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.match;

/** A match and whether it must be exact. */
public record ReplacementMatchInfo(ReplacementMatch match, boolean exact) {
}
