package dev.golem.core.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.core.HolderLookup;

/**
 * Datapack tags declared in code. Each tag is written with {@code replace: false}, so its members
 * are added to whatever other packs put in the same tag.
 */
public abstract class TagSource extends DataSource<List<String>> {
    /** Members per row ("registry/namespace/path"), sorted for stable output. */
    private final Map<String, TreeSet<String>> members = new TreeMap<>();
    /** The version recorded for each row. */
    private final Map<String, String> since = new TreeMap<>();

    protected TagSource() {
        super("tags");
    }

    /** Declares the tags; the names are full tag ids ("namespace:path"). */
    protected abstract void tags();

    @Override
    protected final void registerDefaults() {
        tags();

        // The TreeMap yields one entry per row, in sorted row order.
        for (var tag : members.entrySet()) {
            register(tag.getKey(), new ArrayList<>(tag.getValue()));
        }
    }

    /**
     * Adds members to a tag. The id splits at its first colon into namespace and path.
     */
    protected final void add(String registry, String tag, Collection<String> values) {
        // Adding to the same tag again merges into its existing members.
        members.computeIfAbsent(row(registry, tag), key -> new TreeSet<>()).addAll(values);
    }

    /** Records the version that first carried this tag. */
    protected final void since(String registry, String tag, String version) {
        // A later call for the same row replaces the earlier version.
        since.put(row(registry, tag), version);
    }

    final Map<String, String> since() {
        return since;
    }

    /** "registry/namespace/path" - the key both {@link #add} and {@link #since} use. */
    private static String row(String registry, String tag) {
        int colon = tag.indexOf(':');

        // Rejects an id with no colon (-1) or with an empty namespace (0). For example, registry
        // "block" with "minecraft:logs" gives "block/minecraft/logs".
        if (colon < 1) {
            throw new IllegalArgumentException("not a tag id: " + tag);
        }

        return registry + "/" + tag.substring(0, colon) + "/" + tag.substring(colon + 1);
    }

    /** The datapack file of a row: {@code namespace/tags/registry/path.json}. */
    static String file(String row) {
        // The limit of 3 keeps a path that contains slashes whole. For example,
        // "block/minecraft/a/b" becomes minecraft/tags/block/a/b.json.
        String[] parts = row.split("/", 3);
        return parts[1] + "/tags/" + parts[0] + "/" + parts[2] + ".json";
    }

    @Override
    public JsonElement encode(List<String> stored, HolderLookup.Provider registries) {
        JsonObject out = new JsonObject();
        out.addProperty("replace", false);
        JsonArray values = new JsonArray();
        stored.forEach(values::add);
        out.add("values", values);
        return out;
    }

    /** Reads back only the tag's values. */
    @Override
    public List<String> decode(JsonElement element, HolderLookup.Provider registries) {
        List<String> members = new ArrayList<>();
        // The replace flag is ignored when reading back.
        element.getAsJsonObject().getAsJsonArray("values").forEach(value -> members.add(value.getAsString()));
        return members;
    }
}
