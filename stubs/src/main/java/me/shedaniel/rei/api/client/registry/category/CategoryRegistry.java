// Stand-in for REI: me.shedaniel.rei.api.client.registry.category.CategoryRegistry, only what Golem Core uses.
package me.shedaniel.rei.api.client.registry.category;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryStack;

/** Keeps the categories and their workstations, per category id. */
public class CategoryRegistry {
    private static final CategoryRegistry INSTANCE = new CategoryRegistry();

    /**
     * The maps are public here so tests can read them directly; REI's registry exposes its
     * contents only through interface methods.
     */
    public final Map<CategoryIdentifier<?>, DisplayCategory<?>> categories = new LinkedHashMap<>();
    public final Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations = new LinkedHashMap<>();

    public static CategoryRegistry getInstance() {
        return INSTANCE;
    }

    public void add(DisplayCategory<?> category) {
        categories.put(category.getCategoryIdentifier(), category);
    }

    public void addWorkstations(CategoryIdentifier<?> category, EntryStack<?>... stations) {
        workstations.computeIfAbsent(category, id -> new ArrayList<>()).addAll(List.of(stations));
    }

    public Optional<DisplayCategory<?>> tryGet(CategoryIdentifier<?> category) {
        return Optional.ofNullable(categories.get(category));
    }
}
