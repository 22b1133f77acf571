// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.EntryComparator, only what Golem Core uses.
package me.shedaniel.rei.api.common.entry.comparison;

@FunctionalInterface
public interface EntryComparator<T> {
    long hash(ComparisonContext context, T value);
}
