// Stand-in for REI: me.shedaniel.rei.api.client.view.ViewSearchBuilder, only what Golem Core uses.
package me.shedaniel.rei.api.client.view;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryStack;

/** Collects what a recipe view is asked to show; the stand-in has no screen to open. */
public class ViewSearchBuilder {
    private final Set<CategoryIdentifier<?>> categories = new LinkedHashSet<>();
    private final List<EntryStack<?>> usagesFor = new ArrayList<>();

    public static ViewSearchBuilder builder() {
        return new ViewSearchBuilder();
    }

    public ViewSearchBuilder addCategory(CategoryIdentifier<?> category) {
        categories.add(category);
        return this;
    }

    public ViewSearchBuilder addUsagesFor(EntryStack<?> stack) {
        usagesFor.add(stack);
        return this;
    }

    public Set<CategoryIdentifier<?>> getCategories() {
        return categories;
    }

    public boolean open() {
        return false;
    }
}
