package dev.golem.core.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;

/**
 * Recipe removal through data: the {@code recipe_removals/} folder, where each
 * file lists the ids of recipes a datapack drops. {@link RecipeTables} prunes
 * the recipe map with them during datapack reload.
 */
public abstract class RemovalSource extends DataSource<List<String>> {

    protected RemovalSource() {
        // The same folder name RecipeTables reads, so files written here are the ones applied at
        // reload.
        super(RecipeTables.REMOVALS);
    }

    @Override
    public JsonElement encode(List<String> ids, HolderLookup.Provider registries) {
        JsonArray recipes = new JsonArray();
        // Sorted for stable output. Only the stream is sorted, not the caller's list.
        ids.stream().sorted().forEach(recipes::add);
        JsonObject file = new JsonObject();
        file.add("recipes", recipes);
        return file;
    }

    @Override
    public List<String> decode(JsonElement json, HolderLookup.Provider registries) {
        List<String> ids = new ArrayList<>();
        // Expects an object with a "recipes" array and throws otherwise, where RecipeTables skips
        // such files.
        for (JsonElement id : json.getAsJsonObject().getAsJsonArray("recipes")) {
            ids.add(id.getAsString());
        }
        return ids;
    }
}
