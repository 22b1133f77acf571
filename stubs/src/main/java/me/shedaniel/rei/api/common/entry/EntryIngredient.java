// Stand-in for REI: me.shedaniel.rei.api.common.entry.EntryIngredient, only what Golem Core uses.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.List;

/** The alternatives one ingredient slot accepts. */
public final class EntryIngredient extends AbstractList<EntryStack<?>> {
    private final List<EntryStack<?>> stacks;

    public EntryIngredient(List<? extends EntryStack<?>> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    @Override
    public EntryStack<?> get(int index) {
        return stacks.get(index);
    }

    @Override
    public int size() {
        return stacks.size();
    }
}
