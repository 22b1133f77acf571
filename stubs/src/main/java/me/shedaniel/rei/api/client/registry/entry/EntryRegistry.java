// Stand-in for REI: me.shedaniel.rei.api.client.registry.entry.EntryRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.entry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.rei.api.common.entry.EntryStack;

/** Keeps the entries added to the index. */
public class EntryRegistry {
    private static final EntryRegistry INSTANCE = new EntryRegistry();

    public final List<EntryStack<?>> entries = new ArrayList<>();

    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    public void addEntries(Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
    }

    public Stream<EntryStack<?>> getEntryStacks() {
        return entries.stream();
    }
}
