package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** A model's texture slots: each slot name mapped to a sprite id or a {@code #slot} reference. */
public final class Slots {

    /**
     * Slot names allow lowercase letters, digits and underscores only, so "Layer0" or "layer-0" is
     * rejected.
     */
    private static final Pattern SLOT = Pattern.compile("[a-z0-9_]+");
    /**
     * The optional namespace may hold dots and dashes; the path may also hold slashes, as in
     * "minecraft:block/stone".
     */
    private static final Pattern SPRITE = Pattern.compile("(?:[a-z0-9_.-]+:)?[a-z0-9_./-]+");

    /** The empty set of textures, from which others are built with {@link #and}. */
    public static final Slots EMPTY = new Slots(Collections.emptyMap());

    private final Map<String, String> values;

    private Slots(Map<String, String> values) {
        this.values = values;
    }

    public static Slots of(String slot, String texture) {
        return Slots.EMPTY.and(slot, texture);
    }

    public static Slots of(String slot, String texture, String slot2, String texture2) {
        return of(slot, texture).and(slot2, texture2);
    }

    public static Slots of(String slot, String texture,
                           String slot2, String texture2,
                           String slot3, String texture3) {
        return of(slot, texture, slot2, texture2).and(slot3, texture3);
    }

    /** A further slot, returned as a new instance; a slot may be named only once. */
    public Slots and(String slot, String texture) {
        if (slot == null || !SLOT.matcher(slot).matches()) {
            throw new DejsonException("texture slot name " + quote(slot) + " is not a lowercase identifier");
        }
        if (texture == null) {
            throw new DejsonException("texture for slot '" + slot + "' is null");
        }
        // For "#side" only "side" is matched against the slot grammar. Whether that slot exists in
        // the model is not checked here.
        var referenced = texture.startsWith("#") ? texture.substring(1) : texture;
        var grammar = texture.startsWith("#") ? SLOT : SPRITE;
        if (!grammar.matcher(referenced).matches()) {
            throw new DejsonException("texture " + quote(texture)
                    + " for slot '" + slot + "' is neither a sprite id nor a #slot reference");
        }
        if (values.containsKey(slot)) {
            throw new DejsonException("texture slot '" + slot + "' declared twice");
        }
        // The copy leaves EMPTY and every earlier Slots unchanged, and it keeps slots in
        // declaration order for toJson().
        var next = new LinkedHashMap<>(values);
        next.put(slot, texture);
        return new Slots(Collections.unmodifiableMap(next));
    }

    public Map<String, String> values() {
        return values;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public JsonObject toJson() {
        var json = new JsonObject();
        values.forEach(json::addProperty);
        return json;
    }

    /** Sprites used; a {@code #slot} reference points at another entry and is left out. */
    public Set<String> sprites() {
        // A LinkedHashSet means a texture used in several slots is listed once, as with slabAll's
        // three identical slots.
        var sprites = new LinkedHashSet<String>();
        for (var value : values.values()) {
            if (!value.startsWith("#")) {
                sprites.add(value);
            }
        }
        return sprites;
    }

    private static String quote(String value) {
        return value == null ? "null" : "'" + value + "'";
    }
}
