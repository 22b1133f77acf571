package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A worn model declared once: an equipment asset naming a texture per layer.
 */
public final class Equipment {

    /** The humanoid layer. */
    public static final String HUMANOID = "humanoid";

    /** The humanoid leggings layer. */
    public static final String HUMANOID_LEGGINGS = "humanoid_leggings";

    private final String namespace;
    private final String name;
    private final Map<String, String> layers = new LinkedHashMap<>();

    private Equipment(String namespace, String name) {
        // The id is checked once, when the builder is created, so register() can trust both parts.
        Models.requireId(namespace + ":" + name, "equipment asset");
        this.namespace = namespace;
        this.name = name;
    }

    public static Equipment of(String namespace, String name) {
        return new Equipment(namespace, name);
    }

    /** Both humanoid layers from one texture — the common case. */
    public static JsonObject humanoid(String namespace, String name, String texture) {
        // The same texture is used for both the body layer and the leggings layer.
        return of(namespace, name)
                .layer(HUMANOID, texture)
                .layer(HUMANOID_LEGGINGS, texture)
                .register();
    }

    /** Adds a layer; each layer may be declared only once. */
    public Equipment layer(String layer, String texture) {
        // Only the texture is checked as an id; layer names are taken as given.
        Models.requireId(texture, "equipment texture");
        // A second texture for a layer throws instead of silently replacing the first.
        if (layers.putIfAbsent(layer, texture) != null) {
            throw new DejsonException("equipment " + name + " layer '" + layer + "' declared twice");
        }
        return this;
    }

    /** Declares the equipment asset. */
    public JsonObject register() {
        // An asset with no layers is rejected instead of being written with an empty "layers"
        // object.
        if (layers.isEmpty()) {
            throw new DejsonException("equipment " + name + " declares no layers");
        }
        JsonObject json = new JsonObject();
        JsonObject byLayer = new JsonObject();
        layers.forEach((layer, texture) -> {
            // Each layer is written as a list holding one texture entry.
            JsonObject entry = new JsonObject();
            entry.addProperty("texture", texture);
            JsonArray list = new JsonArray();
            list.add(entry);
            byLayer.add(layer, list);
        });
        json.add("layers", byLayer);
        // Example: ("golem", "plate") is declared at "assets/golem/equipment/plate.json".
        return Data.declareAsset("assets/" + namespace + "/equipment/" + name + ".json", json);
    }
}
