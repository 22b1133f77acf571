package dev.golem.core.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.HolderLookup;

/**
 * A recipe source: rows that are vanilla recipes, one file apiece.
 */
public abstract class RecipeSource<R> extends DataSource<R> {

    private final RecipeTables.Table<R> table;

    /** Removed recipe ids. */
    private final Set<String> removals = new TreeSet<>();

    protected RecipeSource(final RecipeTables.Table<R> table) {
        // The namespace is dropped: "ns:grinding" becomes "recipe/grinding". An id with no colon
        // gives indexOf -1 + 1 = 0, so it is kept whole.
        super("recipe/" + table.id().substring(table.id().indexOf(':') + 1));
        this.table = table;
    }

    /** The table this source's rows belong to. */
    public final RecipeTables.Table<R> table() {
        return table;
    }

    @Override
    public JsonElement encode(final R row, final HolderLookup.Provider registries) {
        final JsonObject file = new JsonObject();
        // Type goes in first; a table field named "type" would overwrite it, because
        // JsonObject.add replaces.
        file.addProperty("type", table.id());

        for (final Map.Entry<String, JsonElement> field : table.toJson(row, registries).getAsJsonObject().entrySet()) {
            file.add(field.getKey(), field.getValue());
        }

        return file;
    }

    @Override
    public R decode(final JsonElement json, final HolderLookup.Provider registries) {
        // A deep copy, so removing the type does not change the caller's JSON.
        final JsonObject body = json.getAsJsonObject().deepCopy();

        body.remove("type");

        return table.fromJson(body, registries);
    }

    /**
     * Remove a recipe, named by its id.
     *
     * @throws IllegalStateException when the same id is removed twice.
     */
    protected final void remove(final String recipeId) {
        // TreeSet keeps removed ids sorted, so their order follows the ids, not the order of
        // calls.
        if (!removals.add(recipeId)) {
            throw new IllegalStateException(table.id() + ": " + recipeId + " removed twice");
        }
    }

    /** The removed ids, after the rows have been built. */
    public final Set<String> removals() {
        // Rows are built first, so removals made while building them are recorded; the view is
        // read-only but live.
        rows();

        return Collections.unmodifiableSet(removals);
    }

    /** A loaded recipe of this source's table, by id. */
    protected final R loaded(final String recipeId) {
        return DataGenerator.loaded(table, recipeId);
    }

    @Override
    public String describe() {
        return table.id();
    }

}
