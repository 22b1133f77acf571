package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A selector deciding when one override applies.
 *
 * <pre>{@code
 * When.of("facing", "north");
 * When.or(When.of("facing", "north"), When.of("facing", "south"));
 * }</pre>
 */
public final class When {

    /**
     * Exactly one of all and any is non-null. Only of and or construct a When, and each sets just
     * its own field.
     */
    private final Map<String, String> all;   // null when this is an OR group
    private final List<When> any;            // null when this is a conjunction

    private When(Map<String, String> all, List<When> any) {
        this.all = all;
        this.any = any;
    }

    /**
     * A conjunction from alternating property/value strings: every property must have its value.
     *
     * <pre>{@code When.of("shape", "straight", "facing", "east")}</pre>
     *
     * @param propertyThenValue property name, value, property name, value, ...
     */
    public static When of(String... propertyThenValue) {
        if (propertyThenValue.length == 0 || propertyThenValue.length % 2 != 0) {
            throw new DejsonException(
                    "When.of takes property/value pairs, got " + propertyThenValue.length + " argument(s)");
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < propertyThenValue.length; i += 2) {
            // A property named twice is rejected instead of letting the later value replace the
            // earlier one.
            if (map.putIfAbsent(propertyThenValue[i], propertyThenValue[i + 1]) != null) {
                throw new DejsonException("When names '" + propertyThenValue[i] + "' twice");
            }
        }
        return new When(map, null);
    }

    /** Disjunction of two or more conditions. */
    public static When or(When... conditions) {
        if (conditions.length < 2) {
            throw new DejsonException("When.or needs at least two conditions");
        }
        // List.of copies the array, so later changes to it do not reach this group, and it throws
        // on a null condition.
        return new When(null, List.of(conditions));
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (all != null) {
            // Properties are written in argument order.
            all.forEach(json::addProperty);
        } else {
            JsonArray list = new JsonArray();
            // Conditions serialize recursively, so an OR group may hold other OR groups.
            any.forEach(condition -> list.add(condition.toJson()));
            json.add("OR", list);
        }
        return json;
    }
}
