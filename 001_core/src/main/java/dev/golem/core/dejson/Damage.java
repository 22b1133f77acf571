/*
 * Builds damage type JSON from fluent Type builders. declare writes each one to
 * data/<namespace>/damage_type/<path>.json through Data.declare, then groups the namespaced ids by
 * the tags each Type named and passes each group to Tags.damageType. Type is mutable: its setters
 * change the instance and return it for chaining, and declare reads the fields only when it runs.
 */
package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Damage types, and the bookkeeping that fills a tag with them.
 */
public final class Damage {

    /**
     * The three scaling values, and the only ones Type.scaling accepts.
     */
    public static final String NEVER = "never";
    public static final String BY_LIVING_NON_PLAYER = "when_caused_by_living_non_player";
    public static final String ALWAYS = "always";

    public static final String BYPASSES_ARMOR = "minecraft:bypasses_armor";
    public static final String BYPASSES_EFFECTS = "minecraft:bypasses_effects";
    public static final String BYPASSES_INVULNERABILITY = "minecraft:bypasses_invulnerability";

    public static final String IS_EXPLOSION = "minecraft:is_explosion";
    public static final String IS_FIRE = "minecraft:is_fire";
    public static final String IS_PROJECTILE = "minecraft:is_projectile";

    private Damage() {}

    public static Type type(String path) {
        return new Type(path);
    }

    /** Write {@code types} into {@code namespace}, on the tags they name. */
    public static void declare(String namespace, Type... types) {
        if (namespace == null || namespace.isEmpty()) {
            throw new DejsonException("damage types need a namespace");
        }
        if (types == null || types.length == 0) {
            throw new DejsonException("declare(" + namespace + ") was given no damage types");
        }
        // A LinkedHashMap keeps tags in first-seen order, and each list gathers every
        // namespace:path placed on that tag across all the types given.
        Map<String, List<String>> byTag = new LinkedHashMap<>();
        for (Type type : types) {
            JsonObject json = new JsonObject();
            json.addProperty("exhaustion", type.exhaustion);
            // With no message set, the message id falls back to the type's path.
            json.addProperty("message_id", type.message == null ? type.path : type.message);
            json.addProperty("scaling", type.scaling);
            Data.declare("data/" + namespace + "/damage_type/" + type.path + ".json", json);
            for (String tag : type.tags) {
                byTag.computeIfAbsent(tag, key -> new ArrayList<>())
                        .add(namespace + ":" + type.path);
            }
        }
        byTag.forEach((tag, ids) -> {
            // The tag is split at its first colon into namespace and path. For example
            // "minecraft:is_fire" gives minecraft and is_fire.
            int colon = tag.indexOf(':');
            Tags.damageType(tag.substring(0, colon), tag.substring(colon + 1),
                    ids.toArray(new String[0]));
        });
    }

    /** A damage type, before it is joined to the namespace that keeps it. */
    public static final class Type {

        private final String path;
        /**
         * Insertion-ordered, and add's return value is how tags() detects duplicates.
         */
        private final Set<String> tags = new LinkedHashSet<>();
        private String message;
        private double exhaustion;
        /**
         * Defaults are exhaustion 0.0 and scaling NEVER, so a bare type(path) declares with those
         * values.
         */
        private String scaling = NEVER;

        private Type(String path) {
            if (path == null || path.isEmpty()) {
                throw new DejsonException("a damage type needs a path");
            }
            this.path = path;
        }

        /** The message id shown for this death. Omitted, it is the path. */
        public Type message(String message) {
            this.message = message;
            return this;
        }

        public Type exhaustion(double exhaustion) {
            this.exhaustion = exhaustion;
            return this;
        }

        public Type scaling(String scaling) {
            if (!NEVER.equals(scaling) && !BY_LIVING_NON_PLAYER.equals(scaling)
                    && !ALWAYS.equals(scaling)) {
                throw new DejsonException("'" + scaling + "' is not a damage scaling rule");
            }
            this.scaling = scaling;
            return this;
        }

        /**
         * Exhaustion 0.1, scaled when caused by a living non-player, and tagged
         * as a projectile.
         */
        public Type projectile() {
            // Because this calls tags(IS_PROJECTILE), a later tags(IS_PROJECTILE) on the same type
            // throws as a duplicate.
            return exhaustion(0.1).scaling(BY_LIVING_NON_PLAYER).tags(IS_PROJECTILE);
        }

        public Type tags(String... names) {
            for (String name : names) {
                Models.requireId(name, "damage type tag");
                // A name repeated within one call or across calls throws, and names before it in
                // the same call are already added.
                if (!tags.add(name)) {
                    throw new DejsonException(path + " is put in " + name + " twice");
                }
            }
            return this;
        }
    }
}
