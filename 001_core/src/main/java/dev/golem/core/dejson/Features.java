package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Configured and placed features.
 *
 * A placed feature is a configured feature plus the rules that decide where it
 * goes; the rules are placement modifiers, whose {@code type} is given the
 * {@code minecraft:} prefix here.
 */
public final class Features {

    private Features() {
    }

    /** {@code type} is the feature type; {@code config} may be null for an empty one. */
    public static JsonObject configured(String namespace, String name, String type, JsonObject config) {
        requireName(namespace, name);
        Models.requireId(type, "feature type");
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        // A null config becomes an empty object, so the written file always has a "config" key.
        out.add("config", config == null ? new JsonObject() : config);
        // The file lands at data/<namespace>/worldgen/configured_feature/<name>.json; the returned
        // object is whatever Data.declare gives back.
        return Data.declare("data/" + namespace + "/worldgen/configured_feature/" + name + ".json", out);
    }

    /** A placed feature places one configured feature, and says where. */
    public static JsonObject placed(String namespace, String name, String feature, JsonObject... placement) {
        requireName(namespace, name);
        Models.requireId(feature, "configured feature");
        // Modifiers are written in the order they are passed. With none passed, "placement" is
        // written as an empty array rather than left out.
        JsonArray modifiers = new JsonArray();
        for (JsonObject modifier : placement) {
            modifiers.add(modifier);
        }
        JsonObject out = new JsonObject();
        out.addProperty("feature", feature);
        out.add("placement", modifiers);
        // The file lands at data/<namespace>/worldgen/placed_feature/<name>.json.
        return Data.declare("data/" + namespace + "/worldgen/placed_feature/" + name + ".json", out);
    }

    private static void requireName(String namespace, String name) {
        if (namespace == null || namespace.isEmpty() || name == null || name.isEmpty()) {
            throw new DejsonException("a feature needs a namespace and a name");
        }
    }

    // -- Placement modifiers --------------------------------------------------

    /** Repeat the feature this many times in each chunk. */
    public static JsonObject count(int perChunk) {
        // Zero or a negative count is rejected rather than written.
        if (perChunk < 1) {
            throw new DejsonException("count " + perChunk + " places nothing; leave the feature out instead");
        }
        JsonObject modifier = modifier("count");
        modifier.addProperty("count", perChunk);
        return modifier;
    }

    /** Keep the feature in one chunk in {@code chance}, rather than every one. */
    public static JsonObject rarity(int chance) {
        // A chance of 1 keeps every chunk, and 4 keeps about one chunk in four. Zero and negatives
        // are rejected.
        if (chance < 1) {
            throw new DejsonException("rarity " + chance + " is not a chance");
        }
        // The modifier type is "rarity_filter", although the method is named rarity.
        JsonObject modifier = modifier("rarity_filter");
        modifier.addProperty("chance", chance);
        return modifier;
    }

    /** Spread placements across the chunk rather than piling them on one corner. */
    public static JsonObject inSquare() {
        return modifier("in_square");
    }

    /** Only generate where the biome allows the feature. */
    public static JsonObject biome() {
        return modifier("biome");
    }

    /** Place the feature on the given heightmap. */
    public static JsonObject heightmap(String type) {
        JsonObject modifier = modifier("heightmap");
        // The heightmap name is not checked and is written as given.
        modifier.addProperty("heightmap", type);
        return modifier;
    }

    /**
     * Place the feature at a height chosen uniformly between two anchors,
     * such as {@link #absolute} or {@link #aboveBottom}.
     */
    public static JsonObject uniformHeight(JsonObject minAnchor, JsonObject maxAnchor) {
        // For example, uniformHeight(aboveBottom(8), absolute(64)) writes
        // {"type":"minecraft:uniform","min_inclusive":{"above_bottom":8},"max_inclusive":{"absolute":64}}
        // inside a "height_range" modifier.
        JsonObject height = new JsonObject();
        height.addProperty("type", "minecraft:uniform");
        height.add("min_inclusive", minAnchor);
        height.add("max_inclusive", maxAnchor);
        JsonObject modifier = modifier("height_range");
        modifier.add("height", height);
        return modifier;
    }

    public static JsonObject absolute(int y) {
        return anchor("absolute", y);
    }

    public static JsonObject aboveBottom(int above) {
        return anchor("above_bottom", above);
    }

    /**
     * An anchor is a one-key object whose key is its kind. For example, absolute(-16) gives
     * {"absolute":-16}.
     */
    private static JsonObject anchor(String kind, int value) {
        JsonObject out = new JsonObject();
        out.addProperty(kind, value);
        return out;
    }

    /**
     * Every modifier type gets the "minecraft:" prefix here, so callers pass bare names such as
     * "count".
     */
    private static JsonObject modifier(String type) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "minecraft:" + type);
        return out;
    }

    // -- Features -------------------------------------------------------------

    /** A block state: the block and its properties, given as name/value pairs. */
    public static JsonObject state(String block, String... pairs) {
        Models.requireId(block, "block");
        // An odd count would leave the last property name without a value. A valid call looks like
        // state("minecraft:furnace", "facing", "north", "lit", "false").
        if (pairs.length % 2 != 0) {
            throw new DejsonException(block + ": properties come in name/value pairs");
        }
        JsonObject out = new JsonObject();
        out.addProperty("Name", block);
        // "Properties" is left out entirely when no pairs are given.
        if (pairs.length > 0) {
            JsonObject properties = new JsonObject();
            for (int i = 0; i < pairs.length; i += 2) {
                // If a name repeats, the later pair replaces the earlier one in the object.
                properties.addProperty(pairs[i], pairs[i + 1]);
            }
            out.add("Properties", properties);
        }
        return out;
    }

    /** A replacement target: replace this block. */
    public static JsonObject blockMatch(String block) {
        Models.requireId(block, "block");
        JsonObject out = new JsonObject();
        out.addProperty("predicate_type", "minecraft:block_match");
        out.addProperty("block", block);
        return out;
    }

    /** A replacement target: replace any block with this tag. */
    public static JsonObject tagMatch(String blockTag) {
        Models.requireId(blockTag, "block tag");
        JsonObject out = new JsonObject();
        out.addProperty("predicate_type", "minecraft:tag_match");
        out.addProperty("tag", blockTag);
        return out;
    }

    /** An ore vein: replace {@code target} with {@code state}, up to {@code size} blocks. */
    public static JsonObject ore(JsonObject target, JsonObject state, int size) {
        // An ore config holds exactly one target entry. The discard chance on air exposure is
        // always 0, and size is written as given.
        JsonObject entry = new JsonObject();
        entry.add("target", target);
        entry.add("state", state);
        JsonArray targets = new JsonArray();
        targets.add(entry);

        JsonObject config = new JsonObject();
        config.add("targets", targets);
        config.addProperty("size", size);
        config.addProperty("discard_chance_on_air_exposure", 0.0f);
        return config;
    }

    /** A state provider that is always this one state. */
    public static JsonObject blockState(JsonObject state) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "minecraft:simple_state_provider");
        out.add("state", state);
        return out;
    }

    // -- Biome tags -----------------------------------------------------------

    /**
     * A biome tag at {@code data/<namespace>/tags/worldgen/biome/<path>.json}.
     * {@code required} entries are listed plainly; {@code optional} entries are
     * marked as not required.
     */
    public static JsonObject biomeTag(String namespace, String path, String[] required, String... optional) {
        requireName(namespace, path);
        JsonArray values = new JsonArray();
        for (String biome : required) {
            // A leading '#' marks a tag. It is stripped for the id check but kept in the written
            // value.
            Models.requireId(biome.startsWith("#") ? biome.substring(1) : biome, "biome");
            values.add(biome);
        }
        for (String biome : optional) {
            Models.requireId(biome.startsWith("#") ? biome.substring(1) : biome, "biome");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", biome);
            entry.addProperty("required", false);
            values.add(entry);
        }
        // This check runs after both lists are read, so entries from either list alone are enough.
        if (values.isEmpty()) {
            throw new DejsonException("biome tag " + namespace + ":" + path + " lists nothing");
        }
        JsonObject out = new JsonObject();
        // With "replace" false, these values are added to the tag rather than replacing it.
        out.addProperty("replace", false);
        out.add("values", values);
        return Data.declare("data/" + namespace + "/tags/worldgen/biome/" + path + ".json", out);
    }
}
