// Stand-in for REI: me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.display;

import java.util.List;
import java.util.Optional;

import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;

public interface DynamicDisplayGenerator<T extends Display> {
    default Optional<List<T>> getRecipeFor(EntryStack<?> entry) {
        return Optional.empty();
    }

    default Optional<List<T>> getUsageFor(EntryStack<?> entry) {
        return Optional.empty();
    }

    default Optional<List<T>> generate(ViewSearchBuilder builder) {
        return Optional.empty();
    }
}
