// Stand-in for JEI: mezz.jei.api.recipe.IRecipeLookup, only what Golem Core uses.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/** Looks up the recipes of one type; the stand-in does not narrow by focus. */
public class IRecipeLookup<R> {
    private final List<R> recipes;

    public IRecipeLookup(List<R> recipes) {
        this.recipes = recipes;
    }

    public IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> focuses) {
        return this;
    }

    public Stream<R> get() {
        return recipes.stream();
    }
}
