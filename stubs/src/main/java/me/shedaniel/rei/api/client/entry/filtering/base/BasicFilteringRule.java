// Stand-in for REI: me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule, only what Golem Core uses.
package me.shedaniel.rei.api.client.entry.filtering.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryStack;

/** Keeps the entries it is told to hide. */
public class BasicFilteringRule<T> {
    public final List<EntryStack<?>> hidden = new ArrayList<>();

    public void hide(Collection<? extends EntryStack<?>> stacks) {
        hidden.addAll(stacks);
    }
}
