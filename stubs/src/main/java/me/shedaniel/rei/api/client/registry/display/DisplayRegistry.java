// Stand-in for REI: me.shedaniel.rei.api.client.registry.display.DisplayRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.display;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;

/** Keeps the displays and display generators, per category id. */
public class DisplayRegistry {
    private static final DisplayRegistry INSTANCE = new DisplayRegistry();

    public final Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();
    public final Map<CategoryIdentifier<?>, List<DynamicDisplayGenerator<?>>> generators = new LinkedHashMap<>();

    public static DisplayRegistry getInstance() {
        return INSTANCE;
    }

    public void add(Display display) {
        displays.computeIfAbsent(display.getCategoryIdentifier(), id -> new ArrayList<>()).add(display);
    }

    @SuppressWarnings("unchecked")
    public <D extends Display> List<D> get(CategoryIdentifier<D> category) {
        return (List<D>) displays.getOrDefault(category, List.of());
    }

    /**
     * Generators are only stored here and never run, while REI consults them when recipes or
     * usages are looked up.
     */
    public <D extends Display> void registerDisplayGenerator(CategoryIdentifier<D> category, DynamicDisplayGenerator<D> generator) {
        generators.computeIfAbsent(category, id -> new ArrayList<>()).add(generator);
    }
}
