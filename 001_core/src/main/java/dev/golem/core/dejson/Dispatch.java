package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model selection of a blockstate.
 *
 * <p>Keys are written as {@code "left=true,front=low"}; the order of the terms
 * does not matter.
 */
public interface Dispatch {

    Map<String, List<Placement>> placements();

    Set<String> properties();

    /**
     * Resolves the dispatch against a model id.
     *
     * @param base the resource id of the base block model
     * @return a map whose key order is the declaration order
     */
    default Map<String, List<Variant>> variants(String base) {
        // The base id is checked once up front, before any placement binds to it.
        Models.requireId(base, "block model");
        Map<String, List<Variant>> variants = new LinkedHashMap<>();
        placements().forEach((key, entries) -> {
            List<Variant> bound = new ArrayList<>(entries.size());
            for (Placement placement : entries) {
                bound.add(placement.bind(base));
            }
            variants.put(key, bound);
        });
        return variants;
    }

    /** The vanilla shape: an object for one model, an array for a pool. */
    default JsonObject toJson(String base) {
        JsonObject variants = new JsonObject();
        variants(base).forEach((key, entries) -> {
            // One entry is written as a plain object. Any other count, including zero, is written
            // as an array.
            if (entries.size() == 1) {
                variants.add(key, entries.get(0).toJson());
            } else {
                JsonArray pool = new JsonArray();
                for (Variant variant : entries) {
                    pool.add(variant.toJson());
                }
                variants.add(key, pool);
            }
        });
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }

    /** Whether any placement applies to the state. */
    default boolean covers(Map<String, String> state) {
        for (String key : placements().keySet()) {
            if (matches(key, state)) {
                return true;
            }
        }
        return false;
    }

    /** The keys that apply to none of the given states. */
    default Set<String> unusedKeys(Iterable<Map<String, String>> states) {
        Set<String> unused = new LinkedHashSet<>(placements().keySet());
        for (Map<String, String> state : states) {
            // A key stays in the set only if no state matches it. With no states at all, every key
            // is returned.
            unused.removeIf(key -> matches(key, state));
        }
        return unused;
    }

    static boolean matches(String key, Map<String, String> state) {
        // An empty key matches every state, as the vanilla "" variant key does.
        if (key.isEmpty()) {
            return true;
        }
        // Each term is looked up on its own, which is why term order does not matter.
        // "left=true,front=low" matches {front=low, left=true, up=false}; state properties the key
        // does not mention are ignored.
        for (String term : key.split(",")) {
            int equals = term.indexOf('=');
            if (equals < 0) {
                // Terms are checked left to right and the loop stops at the first mismatch. A
                // malformed term after a failing one is therefore never reached and does not
                // throw.
                throw new DejsonException("variant key term '" + term + "' has no '='");
            }
            String value = state.get(term.substring(0, equals));
            // A property the state does not have never matches.
            if (value == null || !value.equals(term.substring(equals + 1))) {
                return false;
            }
        }
        return true;
    }

    default Set<String> referencedModels(String base) {
        Set<String> models = new LinkedHashSet<>();
        variants(base).values()
                .forEach(entries -> entries.forEach(variant -> models.add(variant.model())));
        return models;
    }
}
