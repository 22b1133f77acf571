package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tag files under {@code data/<namespace>/tags/<registry>/<path>.json}, with {@code replace:false}. */
public final class Tags {

    private Tags() {
    }

    public static JsonObject item(String namespace, String path, String... values) {
        return tag("item", namespace, path, values);
    }

    public static JsonObject block(String namespace, String path, String... values) {
        return tag("block", namespace, path, values);
    }

    public static JsonObject fluid(String namespace, String path, String... values) {
        return tag("fluid", namespace, path, values);
    }

    public static JsonObject damageType(String namespace, String path, String... values) {
        return tag("damage_type", namespace, path, values);
    }

    public static JsonObject entityType(String namespace, String path, String... values) {
        return tag("entity_type", namespace, path, values);
    }

    /**
     * A handle for a tag whose members are added after it is created and that is registered once,
     * with whatever was added. Members are written in the order they were added.
     */
    public static Tag of(String registry, String namespace, String path) {
        // Unlike the members, the registry, namespace and path are checked only for being
        // non-empty.
        if (registry == null || registry.isEmpty() || namespace == null || namespace.isEmpty()
                || path == null || path.isEmpty()) {
            throw new DejsonException("a tag needs a registry, a namespace and a path");
        }
        return new Tag(registry, namespace, path);
    }

    /** See {@link #of}. */
    public static final class Tag {

        private final String registry;
        private final String namespace;
        private final String path;
        private final JsonArray members = new JsonArray();

        private Tag(String registry, String namespace, String path) {
            this.registry = registry;
            this.namespace = namespace;
            this.path = path;
        }

        /** Required members. */
        public Tag values(String... values) {
            for (String value : values) {
                // Each value is checked before it is added. If one fails, the values before it
                // stay added.
                requireMember(value);
                members.add(value);
            }
            return this;
        }

        /** Optional members, written with {@code required:false}. */
        public Tag optional(String... values) {
            for (String value : values) {
                requireMember(value);
                var entry = new JsonObject();
                entry.addProperty("id", value);
                entry.addProperty("required", false);
                members.add(entry);
            }
            return this;
        }

        /** Under {@code data/<namespace>/tags/<registry>/<path>.json}, with {@code replace:false}. */
        public JsonObject register() {
            var json = new JsonObject();
            json.addProperty("replace", false);
            json.add("values", members.deepCopy());
            // For example, registry "block", namespace "mymod" and path "mineable/pickaxe" give
            // data/mymod/tags/block/mineable/pickaxe.json.
            return Data.declare("data/" + namespace + "/tags/" + registry + "/" + path + ".json", json);
        }

        private void requireMember(String value) {
            if (value == null || value.isEmpty()) {
                throw new DejsonException("tag " + namespace + ":" + path + " has an empty member");
            }
            // A leading # marks a tag reference; the id after it is checked the same way.
            Models.requireId(value.startsWith("#") ? value.substring(1) : value, "tag member");
        }
    }

    /**
     * A member, stated where it matters, collected until {@link #mergeMembers} adds it to the tag
     * file. A member stated twice throws.
     */
    public static void member(String registry, String namespace, String path, String value) {
        if (registry == null || registry.isEmpty() || namespace == null || namespace.isEmpty()
                || path == null || path.isEmpty()) {
            throw new DejsonException("a tag member needs a registry, a namespace and a path");
        }
        if (value == null || value.isEmpty()) {
            throw new DejsonException("tag " + namespace + ":" + path + " has an empty member");
        }
        Models.requireId(value.startsWith("#") ? value.substring(1) : value, "tag member");
        var file = "data/" + namespace + "/tags/" + registry + "/" + path + ".json";
        // MEMBERS is a plain LinkedHashMap, so every read and write goes through this lock.
        synchronized (MEMBERS) {
            var members = MEMBERS.computeIfAbsent(file, unused -> new ArrayList<>());
            // The check compares exact strings, so "#mymod:ores" and "mymod:ores" count as
            // different members.
            if (members.contains(value)) {
                throw new DejsonException(value + " is stated twice as a member of " + file);
            }
            members.add(value);
        }
    }

    /**
     * The key is the tag's file path, so the same namespace and path under two registries are
     * separate tags.
     */
    private static final Map<String, List<String>> MEMBERS = new LinkedHashMap<>();

    /**
     * Adds the collected members to their tag files in {@code data}, creating a file where none was
     * declared, and clears the collection.
     */
    static void mergeMembers(Map<String, JsonObject> data) {
        synchronized (MEMBERS) {
            for (var entry : MEMBERS.entrySet()) {
                var file = data.get(entry.getKey());
                if (file == null) {
                    // A tag with nothing but collected members.
                    file = new JsonObject();
                    file.addProperty("replace", false);
                    file.add("values", new JsonArray());
                    data.put(entry.getKey(), file);
                }
                // Every file created above has a "values" array; a declared file is expected to
                // carry one as well.
                var values = file.getAsJsonArray("values");
                // Written sorted, so that the order members were stated in is not what the file says.
                for (var member : entry.getValue().stream().sorted().toList()) {
                    // An optional entry is compared by its "id", so a member collected here also
                    // collides with the same id declared as optional.
                    for (var present : values) {
                        var id = present.isJsonObject()
                                ? present.getAsJsonObject().get("id").getAsString()
                                : present.getAsString();
                        if (id.equals(member)) {
                            throw new DejsonException(member + " is a member of " + entry.getKey()
                                    + " both by its own declaration and by the tag's member list");
                        }
                    }
                    // Collected members are always written as plain required strings.
                    values.add(member);
                }
            }
            // The collection is cleared only after every file has been merged.
            MEMBERS.clear();
        }
    }

    static void resetMembers() {
        synchronized (MEMBERS) {
            MEMBERS.clear();
        }
    }

    private static JsonObject tag(String registry, String namespace, String path, String... values) {
        if (namespace == null || namespace.isEmpty() || path == null || path.isEmpty()) {
            throw new DejsonException("a tag needs a namespace and a path");
        }
        // Only these fixed-list tags reject an empty list; a Tag handle can be registered with no
        // members.
        if (values == null || values.length == 0) {
            throw new DejsonException("tag " + namespace + ":" + path
                    + " lists nothing; an empty tag says less than no tag at all");
        }
        var members = new JsonArray();
        for (var value : values) {
            if (value == null || value.isEmpty()) {
                throw new DejsonException("tag " + namespace + ":" + path + " has an empty member");
            }
            // A leading # marks a tag reference; the id after it is checked the same way.
            Models.requireId(value.startsWith("#") ? value.substring(1) : value, "tag member");
            members.add(value);
        }
        var json = new JsonObject();
        json.addProperty("replace", false);
        json.add("values", members);
        return Data.declare("data/" + namespace + "/tags/" + registry + "/" + path + ".json", json);
    }
}
