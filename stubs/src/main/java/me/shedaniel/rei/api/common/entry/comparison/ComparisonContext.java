// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ComparisonContext, only what Golem Core uses.
package me.shedaniel.rei.api.common.entry.comparison;

public enum ComparisonContext {
    FUZZY,
    EXACT
}
