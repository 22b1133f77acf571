/*
 * Builds model JSON through chained setters, and toJson writes it out; the nested Element and Face
 * builders hold cuboids and their faces. Optional settings stay null (boxed Boolean, Integer,
 * String) until set, so toJson writes only what was asked for. Checks run when a value is set, not
 * at output: ids go through Models.requireId, and display slots and element faces may each be
 * declared only once. toJson deep-copies the stored display and override objects, so editing the
 * returned JSON leaves the builder unchanged. models(modelId) satisfies Shape by mapping the one
 * id to that JSON.
 */
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A JSON model: geometry and presentation, free of any notion of blocks.
 *
 * It is written the way Vanilla writes it: parent, texture slots, elements,
 * display transforms and overrides. Texture slots are given as {@link Slots}.
 */
public final class Model implements Shape {

    private final String parent;
    /**
     * Starts as Slots.EMPTY, and toJson writes "textures" only when the slots are not empty.
     */
    private Slots textures = Slots.EMPTY;
    /**
     * Boxed so that null means unset and the key is left out, while an explicit false is still
     * written.
     */
    private Boolean ambientOcclusion;
    private String renderType;
    private String guiLight;
    private final List<Element> elements = new ArrayList<>();
    /**
     * Separates never calling elements() (no "elements" key) from calling it with nothing (an
     * empty "elements" array).
     */
    private boolean elementsStated;
    /**
     * LinkedHashMap keeps display slots in the order they were declared, which is the order toJson
     * writes them.
     */
    private final Map<String, JsonObject> display = new LinkedHashMap<>();
    private final List<JsonObject> overrides = new ArrayList<>();

    private Model(String parent) {
        this.parent = parent;
    }

    /** A model with no parent. */
    public static Model of() {
        return new Model(null);
    }

    /** A model inheriting another; an id without a namespace is checked as {@code minecraft:}. */
    public static Model parent(String parentId) {
        if (parentId == null || parentId.isEmpty()) {
            throw new DejsonException("Model.parent() needs a parent; use Model.of() for none");
        }
        // Only the check adds the namespace: "cube_all" is validated as "minecraft:cube_all" but
        // stored and written as "cube_all".
        Models.requireId(parentId.indexOf(':') < 0 ? "minecraft:" + parentId : parentId, "parent");
        return new Model(parentId);
    }

    public Model textures(Slots textures) {
        this.textures = textures;
        return this;
    }

    /** Ambient occlusion shading. */
    public Model ambientOcclusion(boolean on) {
        this.ambientOcclusion = on;
        return this;
    }

    /** A render layer by its id, e.g. {@code "minecraft:translucent"}. */
    public Model renderType(String renderType) {
        Models.requireId(renderType, "render type");
        this.renderType = renderType;
        return this;
    }

    /** {@code "side"} or {@code "front"}. */
    public Model guiLight(String guiLight) {
        if (!"side".equals(guiLight) && !"front".equals(guiLight)) {
            throw new DejsonException("guiLight takes \"side\" or \"front\", not " + guiLight);
        }
        this.guiLight = guiLight;
        return this;
    }

    /** Geometry. Once this is called, elements are written even if none are given. */
    public Model elements(Element... elements) {
        // Repeated calls append to the same list rather than replacing it.
        this.elementsStated = true;
        Collections.addAll(this.elements, elements);
        return this;
    }

    /**
     * A display transform for one slot: {@code display("gui", rot, translation, scale)}.
     * Null vectors are left out.
     */
    public Model display(String slot, Number[] rotation, Number[] translation, Number[] scale) {
        // The duplicate check runs before any vector is checked, and put happens last, so a bad
        // vector throws without adding the slot.
        if (display.containsKey(slot)) {
            throw new DejsonException("display slot '" + slot + "' declared twice");
        }
        JsonObject transform = new JsonObject();
        if (rotation != null) {
            transform.add("rotation", triple(rotation, "rotation"));
        }
        if (translation != null) {
            transform.add("translation", triple(translation, "translation"));
        }
        if (scale != null) {
            transform.add("scale", triple(scale, "scale"));
        }
        display.put(slot, transform);
        return this;
    }

    /**
     * Each call appends one override with a single-key predicate; there is no duplicate check, and
     * overrides are written in call order.
     */
    public Model override(String model, String predicate, Number threshold) {
        Models.requireId(model, "override model");
        Models.requireId(predicate, "override predicate");
        JsonObject when = new JsonObject();
        when.addProperty(predicate, threshold);
        JsonObject entry = new JsonObject();
        entry.add("predicate", when);
        entry.addProperty("model", model);
        overrides.add(entry);
        return this;
    }

    /**
     * Keys are written in a fixed order: parent, ambientocclusion, render_type, gui_light,
     * textures, elements, display, overrides.
     */
    public JsonObject toJson() {
        JsonObject out = new JsonObject();
        if (parent != null) {
            out.addProperty("parent", parent);
        }
        if (ambientOcclusion != null) {
            out.addProperty("ambientocclusion", ambientOcclusion);
        }
        if (renderType != null) {
            out.addProperty("render_type", renderType);
        }
        if (guiLight != null) {
            out.addProperty("gui_light", guiLight);
        }
        if (!textures.isEmpty()) {
            out.add("textures", textures.toJson());
        }
        if (elementsStated) {
            JsonArray list = new JsonArray();
            for (Element element : elements) {
                list.add(element.toJson());
            }
            out.add("elements", list);
        }
        if (!display.isEmpty()) {
            JsonObject slots = new JsonObject();
            display.forEach((slot, transform) -> slots.add(slot, transform.deepCopy()));
            out.add("display", slots);
        }
        if (!overrides.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject entry : overrides) {
                list.add(entry.deepCopy());
            }
            out.add("overrides", list);
        }
        return out;
    }

    @Override
    public Map<String, JsonObject> models(String modelId) {
        // Map.of gives an immutable one-entry map and rejects a null modelId.
        return Map.of(modelId, toJson());
    }

    /**
     * xyz(0, 45, 0) passes and becomes [0,45,0]; a two-value array throws "display rotation needs
     * three values, not 2".
     */
    private static JsonArray triple(Number[] vector, String slot) {
        if (vector.length != 3) {
            throw new DejsonException("display " + slot + " needs three values, not " + vector.length);
        }
        return ItemModels.numberArray(vector);
    }

    /** {@code xyz(0, 0, 0)} reads better in a display transform than an anonymous array. */
    public static Number[] xyz(Number x, Number y, Number z) {
        return new Number[] {x, y, z};
    }

    // -- Elements -------------------------------------------------------------

    /** One cuboid. */
    public static final class Element {
        private final Number[] from;
        private final Number[] to;
        private String name;
        private JsonObject rotation;
        private Boolean shade;
        private Integer lightEmission;
        private final Map<String, Face> faces = new LinkedHashMap<>();

        /**
         * The arrays are stored as given; box always builds fresh ones, so no caller holds them.
         */
        private Element(Number[] from, Number[] to) {
            this.from = from;
            this.to = to;
        }

        public static Element box(Number x0, Number y0, Number z0, Number x1, Number y1, Number z1) {
            return new Element(new Number[] {x0, y0, z0}, new Number[] {x1, y1, z1});
        }

        public Element name(String name) {
            this.name = name;
            return this;
        }

        /** {@code axis} is {@code "x"}, {@code "y"} or {@code "z"}. */
        public Element rotation(Number originX, Number originY, Number originZ, String axis, Number angle) {
            return rotation(originX, originY, originZ, axis, angle, null);
        }

        public Element rotation(Number originX, Number originY, Number originZ, String axis, Number angle,
                Boolean rescale) {
            // Only the axis is checked; the origin and the angle are written as given, with no
            // range check.
            if (!"x".equals(axis) && !"y".equals(axis) && !"z".equals(axis)) {
                throw new DejsonException("element rotation axis must be x, y or z, not " + axis);
            }
            JsonObject r = new JsonObject();
            r.add("origin", ItemModels.numberArray(originX, originY, originZ));
            r.addProperty("axis", axis);
            r.addProperty("angle", angle);
            if (rescale != null) {
                r.addProperty("rescale", rescale);
            }
            this.rotation = r;
            return this;
        }

        public Element shade(boolean shade) {
            this.shade = shade;
            return this;
        }

        public Element lightEmission(int level) {
            this.lightEmission = level;
            return this;
        }

        public Element face(Face face) {
            // putIfAbsent returns the face already stored for that direction, so a second "north"
            // throws and the first one is kept.
            if (faces.putIfAbsent(face.direction, face) != null) {
                throw new DejsonException("element face '" + face.direction + "' declared twice");
            }
            return this;
        }

        /**
         * Stops at the first duplicate; faces earlier in the same call have already been added.
         */
        public Element faces(Face... faces) {
            for (Face face : faces) {
                face(face);
            }
            return this;
        }

        JsonObject toJson() {
            JsonObject out = new JsonObject();
            if (name != null) {
                out.addProperty("name", name);
            }
            out.add("from", ItemModels.numberArray(from));
            out.add("to", ItemModels.numberArray(to));
            if (rotation != null) {
                out.add("rotation", rotation.deepCopy());
            }
            if (shade != null) {
                out.addProperty("shade", shade);
            }
            if (lightEmission != null) {
                out.addProperty("light_emission", lightEmission);
            }
            // "faces" is always written, as an empty object if no face was added.
            JsonObject list = new JsonObject();
            faces.forEach((direction, face) -> list.add(direction, face.toJson()));
            out.add("faces", list);
            return out;
        }
    }

    /** One face of a box. */
    public static final class Face {
        /**
         * One immutable set checks both a face's own direction and its cullface.
         */
        private static final Set<String> DIRECTIONS = Set.of("down", "up", "north", "south", "west", "east");

        private final String direction;
        private final String texture;
        private Number[] uv;
        private String cullface;
        private Integer rotation;
        private Integer tintIndex;

        /**
         * Checking in the constructor means every Face that exists has a valid direction and a
         * non-empty texture.
         */
        private Face(String direction, String texture) {
            if (!DIRECTIONS.contains(direction)) {
                throw new DejsonException("'" + direction + "' is not a face direction");
            }
            if (texture == null || texture.isEmpty()) {
                throw new DejsonException("face " + direction + " names no texture");
            }
            this.direction = direction;
            this.texture = texture;
        }

        public static Face of(String direction, String texture) {
            return new Face(direction, texture);
        }

        public Face uv(Number u1, Number v1, Number u2, Number v2) {
            // Only stored here; uv is not range-checked, and toJson writes it as a four-number
            // array.
            this.uv = new Number[] {u1, v1, u2, v2};
            return this;
        }

        public Face cullface(String direction) {
            if (!DIRECTIONS.contains(direction)) {
                throw new DejsonException("'" + direction + "' is not a cull direction");
            }
            this.cullface = direction;
            return this;
        }

        public Face rotation(int degrees) {
            // Variant.requireQuadrant checks degrees under the label "face" before anything is
            // stored, so a rejected value leaves the previous rotation in place.
            Variant.requireQuadrant(degrees, "face");
            this.rotation = degrees;
            return this;
        }

        public Face tintIndex(int index) {
            this.tintIndex = index;
            return this;
        }

        /**
         * uv is written before texture when set; the tint index goes under the key "tintindex".
         */
        JsonObject toJson() {
            JsonObject out = new JsonObject();
            if (uv != null) {
                out.add("uv", ItemModels.numberArray(uv));
            }
            out.addProperty("texture", texture);
            if (cullface != null) {
                out.addProperty("cullface", cullface);
            }
            if (rotation != null) {
                out.addProperty("rotation", rotation);
            }
            if (tintIndex != null) {
                out.addProperty("tintindex", tintIndex);
            }
            return out;
        }
    }
}
