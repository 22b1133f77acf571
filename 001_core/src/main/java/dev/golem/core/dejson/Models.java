package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.render.display.DisplayFrame;
import dev.golem.core.render.display.DisplaySlot;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3d;

/**
 * The shapes a registrar can ask for, by name.
 *
 * <p>The parents and their slot names are written down once here instead of being restated in
 * every caller: a {@code cube_bottom_top} names a {@code bottom}, a {@code side} and a {@code top}.
 *
 * <p>Every constructor validates its arguments and returns a {@link Shape}.
 */
public final class Models {

    public static final String CUBE_ALL = "minecraft:block/cube_all";
    public static final String CUBE_BOTTOM_TOP = "minecraft:block/cube_bottom_top";
    public static final String CUBE_COLUMN = "minecraft:block/cube_column";
    public static final String ORIENTABLE = "minecraft:block/orientable";
    public static final String CROSS = "minecraft:block/cross";
    public static final String SLAB = "minecraft:block/slab";
    public static final String SLAB_TOP = "minecraft:block/slab_top";
    public static final String STAIRS = "minecraft:block/stairs";
    public static final String INNER_STAIRS = "minecraft:block/inner_stairs";
    public static final String OUTER_STAIRS = "minecraft:block/outer_stairs";
    public static final String ITEM_GENERATED = "minecraft:item/generated";
    public static final String ITEM_HANDHELD = "minecraft:item/handheld";

    private Models() {
    }

    // ---- block bodies -----------------------------------------------------------------

    /** A single model with the given parent and the slots its callers fill by name. */
    public static Shape parented(String parent, Slots slots) {
        // The parent id is checked here, when the shape is made, so a bad id fails at declaration
        // rather than when a base is bound.
        requireId(parent, "parent");
        // A new JsonObject is built on every call to models(), so each base gets its own copy.
        return base -> single(base, json(parent, slots));
    }

    /** {@code cube_all}: one texture, everywhere. */
    public static Shape cubeAll(String all) {
        return parented(CUBE_ALL, Slots.of("all", all));
    }

    /** {@code cube_bottom_top}: bottom, side and top textures. */
    public static Shape cubeBottomTop(String bottom, String side, String top) {
        return parented(CUBE_BOTTOM_TOP, Slots.of("bottom", bottom, "side", side, "top", top));
    }

    /** {@code cube_column}: an end and a side texture. */
    public static Shape column(String end, String side) {
        return parented(CUBE_COLUMN, Slots.of("end", end, "side", side));
    }

    /** {@code orientable}: front, side and top textures. */
    public static Shape orientable(String front, String side, String top) {
        return parented(ORIENTABLE, Slots.of("front", front, "side", side, "top", top));
    }

    /** {@code cross}: the flower-shaped plant model. */
    public static Shape cross(String cross) {
        return parented(CROSS, Slots.of("cross", cross));
    }

    // ---- slabs, stairs ------------------------------------------------------------------

    /** A slab whose faces share one texture; its double model is {@code cube_all}. */
    public static Shape slabAll(String all) {
        // The double model is cube_all, not cube_bottom_top, since all three faces share the
        // texture.
        return slab(Slots.of("bottom", all, "side", all, "top", all), cubeAllJson(all));
    }

    /**
     * A bottom slab, a top slab, and the full block a slab becomes when two are stacked, at
     * {@code <base>}, {@code <base>_top} and {@code <base>_double}.
     *
     * <p>The double-slab model is {@code cube_bottom_top} with the same three textures.
     */
    public static Shape slab(String bottom, String side, String top) {
        Slots slots = Slots.of("bottom", bottom, "side", side, "top", top);
        // The double model is built once, here, and the same instance is returned for every base
        // this shape is bound to. The wrappers below deep-copy a model before they change it.
        return slab(slots, json(CUBE_BOTTOM_TOP, slots));
    }

    /** All three stair models, at {@code <base>}, {@code <base>_inner} and {@code <base>_outer}. */
    public static Shape stairsAll(String all) {
        return stairs(Slots.of("bottom", all, "side", all, "top", all));
    }

    /** Stairs with the three-texture slot set. */
    public static Shape stairs(String bottom, String side, String top) {
        return stairs(Slots.of("bottom", bottom, "side", side, "top", top));
    }

    // ---- item bodies ----------------------------------------------------------------

    /**
     * {@code minecraft:item/generated}, with layer {@code layer0}, {@code layer1} and so on.
     *
     * @param layers sprite ids, bottom layer first
     */
    public static Shape generated(String... layers) {
        // Zero layers would give a generated item with no textures block at all.
        if (layers.length == 0) {
            throw new DejsonException("generated() needs at least one layer texture");
        }
        Slots slots = Slots.EMPTY;
        // Slot names follow argument order: generated("a", "b") gives layer0=a and layer1=b.
        for (int i = 0; i < layers.length; i++) {
            slots = slots.and("layer" + i, layers[i]);
        }
        return parented(ITEM_GENERATED, slots);
    }

    /** {@code minecraft:item/handheld}: one layer, held the way a tool is. */
    public static Shape handheld(String layer0) {
        return parented(ITEM_HANDHELD, Slots.of("layer0", layer0));
    }

    // ---- arrangements of models -----------------------------------------------------------

    /**
     * An ordered collection of parts that travel together, as one {@link Shape}.
     *
     * <p>Each part is bound to a sibling id made of the base and the part's suffix, and must emit
     * exactly that one model.
     */
    public static Group group() {
        // An empty group is only a starting point; models() throws until at least one entry has
        // been added.
        return new Group(Collections.emptyMap());
    }

    /** Several models under one name, in the order they were given. */
    public static final class Group implements Shape {

        private final Map<String, Shape> parts;

        /**
         * The map is never changed after construction. and() returns a new Group, so a partly
         * built group can be reused as the base for several others.
         */
        private Group(Map<String, Shape> parts) {
            this.parts = parts;
        }

        /**
         * @param suffix appended as it is to the base id the group is bound to
         */
        public Group and(String suffix, Shape shape) {
            if (suffix == null) {
                throw new DejsonException("a group entry needs a suffix");
            }
            if (shape == null) {
                throw new DejsonException("group entry '" + suffix + "' was given a null shape");
            }
            if (parts.containsKey(suffix)) {
                throw new DejsonException("group entry '" + suffix + "' declared twice");
            }
            // A LinkedHashMap keeps entries in the order they were added, and that order is the
            // order the models are emitted in.
            var merged = new LinkedHashMap<>(parts);
            merged.put(suffix, shape);
            return new Group(Collections.unmodifiableMap(merged));
        }

        @Override
        public Map<String, JsonObject> models(String id) {
            // This is reached only if no entry was ever added. A none() entry fails the size check
            // below for the same reason.
            if (parts.isEmpty()) {
                throw new DejsonException("group() with no entries emits nothing; "
                        + "use Models.none() if that is what was meant");
            }
            var out = new LinkedHashMap<String, JsonObject>();
            parts.forEach((suffix, shape) -> {
                // The suffix is joined without a separator: id "oak_log" with suffix "_horizontal"
                // binds to "oak_log_horizontal". Distinct suffixes therefore never emit the same
                // id twice.
                var bound = shape.models(id + suffix);
                // Each entry may emit only the model at its own suffixed id.
                if (bound.size() != 1 || !bound.containsKey(id + suffix)) {
                    throw new DejsonException("group entry '" + suffix
                            + "' emits more than its own model: " + bound.keySet());
                }
                out.putAll(bound);
            });
            return Collections.unmodifiableMap(out);
        }
    }

    /** {@code "render_type"} on every model {@code inner} emits. */
    public static Shape renderType(String renderType, Shape inner) {
        if (renderType == null || renderType.isEmpty()) {
            throw new DejsonException("renderType() needs a render type");
        }
        // A bare value such as "cutout" passes as a path with no namespace; "a:b:c" and "a:" are
        // rejected.
        requireId(renderType, "render type");
        if (inner == null) {
            throw new DejsonException("renderType('" + renderType + "') was given a null shape");
        }
        return base -> {
            var out = new LinkedHashMap<String, JsonObject>();
            inner.models(base).forEach((id, json) -> {
                // Copied so that models shared between calls, such as a slab's double model, are
                // not changed by this wrapper.
                var copy = json.deepCopy();
                copy.addProperty("render_type", renderType);
                out.put(id, copy);
            });
            return Collections.unmodifiableMap(out);
        };
    }

    /** A {@code "display"} block built from {@code poses} on each of {@code inner}'s models. */
    public static Shape display(Map<DisplaySlot, Matrix4f> poses, Shape inner) {
        if (poses == null || poses.isEmpty()) {
            throw new DejsonException("display() needs at least one posed slot");
        }
        if (inner == null) {
            throw new DejsonException("display() was given a null shape");
        }
        return base -> {
            // The display block is built once per base. Each model gets its own deep copy so that
            // no two emitted models share one JsonObject.
            var display = displayJson(base, poses);
            var out = new LinkedHashMap<String, JsonObject>();
            inner.models(base).forEach((id, json) -> {
                var copy = json.deepCopy();
                copy.add("display", display.deepCopy());
                out.put(id, copy);
            });
            return Collections.unmodifiableMap(out);
        };
    }

    /** {@code "gui_light"} on each of {@code inner}'s models: {@code "side"} or {@code "front"}. */
    public static Shape guiLight(String guiLight, Shape inner) {
        // A null value fails this check too, and its message reads "not null".
        if (!("side".equals(guiLight) || "front".equals(guiLight))) {
            throw new DejsonException("guiLight() takes \"side\" or \"front\", not " + guiLight);
        }
        if (inner == null) {
            throw new DejsonException("guiLight('" + guiLight + "') was given a null shape");
        }
        return base -> {
            var out = new LinkedHashMap<String, JsonObject>();
            inner.models(base).forEach((id, json) -> {
                var copy = json.deepCopy();
                copy.addProperty("gui_light", guiLight);
                out.put(id, copy);
            });
            return Collections.unmodifiableMap(out);
        };
    }

    private static JsonObject displayJson(String id, Map<DisplaySlot, Matrix4f> poses) {
        var display = new JsonObject();
        // Each posed slot becomes {rotation, translation, scale}, each an [x, y, z] array.
        DisplayFrame.of(id, poses).forEach((slot, frame) -> {
            var transform = new JsonObject();
            transform.add("rotation", triple(frame.rotation()));
            transform.add("translation", triple(frame.translation()));
            transform.add("scale", triple(frame.scale()));
            display.add(slot.serializedName(), transform);
        });
        return display;
    }

    private static JsonArray triple(Vector3d v) {
        var array = new JsonArray();
        array.add(v.x());
        array.add(v.y());
        array.add(v.z());
        return array;
    }

    /** A shape that emits no models at all. */
    public static Shape none() {
        // A group cannot hold this shape, because a group entry must emit exactly one model.
        return base -> Collections.emptyMap();
    }

    /** A single model whose parent is the given block model, with no textures of its own. */
    public static Shape blockItem(String blockModelId) {
        requireId(blockModelId, "block model");
        // Slots.EMPTY leaves out the "textures" key, so the item inherits every texture from the
        // block model.
        return base -> single(base, json(blockModelId, Slots.EMPTY));
    }

    private static Shape slab(Slots slots, JsonObject doubleModel) {
        return base -> {
            var out = new LinkedHashMap<String, JsonObject>();
            // The output order is always base, then _top, then _double.
            out.put(base, json(SLAB, slots));
            out.put(base + "_top", json(SLAB_TOP, slots));
            out.put(base + "_double", doubleModel);
            return Collections.unmodifiableMap(out);
        };
    }

    private static Shape stairs(Slots slots) {
        return base -> {
            var out = new LinkedHashMap<String, JsonObject>();
            out.put(base, json(STAIRS, slots));
            out.put(base + "_inner", json(INNER_STAIRS, slots));
            out.put(base + "_outer", json(OUTER_STAIRS, slots));
            return Collections.unmodifiableMap(out);
        };
    }

    private static JsonObject cubeAllJson(String all) {
        return json(CUBE_ALL, Slots.of("all", all));
    }

    // ---- item definitions ----------------------------------------------------------

    /** A definition naming a single model, untinted. */
    public static JsonObject itemDefinition(String modelId) {
        // An empty tint list means the entry gets no "tints" key at all.
        return itemDefinition(modelId, List.of());
    }

    /** A definition naming a single model, with the given tints. */
    public static JsonObject itemDefinition(String modelId, List<Tint> tints) {
        var definition = new JsonObject();
        definition.add("model", modelEntry(modelId, tints));
        return definition;
    }

    /**
     * A {@code minecraft:select} on {@code property}: case {@code "0"}, {@code "1"} and so on pick
     * the model at that index, and the first model is the fallback.
     */
    public static JsonObject itemSelection(String property, List<String> modelIds, List<Tint> tints) {
        requireId(property, "select property");
        // One id would make a select with a single case that equals its fallback.
        if (modelIds.size() < 2) {
            throw new DejsonException("a selection needs at least two cases, not " + modelIds);
        }
        var cases = new JsonArray();
        for (int i = 0; i < modelIds.size(); i++) {
            var entry = new JsonObject();
            // Cases are keyed by index as strings: for three ids they are "0", "1" and "2".
            entry.addProperty("when", String.valueOf(i));
            entry.add("model", modelEntry(modelIds.get(i), tints));
            cases.add(entry);
        }
        var select = new JsonObject();
        select.addProperty("type", "minecraft:select");
        select.addProperty("property", property);
        select.add("cases", cases);
        // The first model appears twice, once as case "0" and once as the fallback, and modelEntry
        // checks its id both times.
        select.add("fallback", modelEntry(modelIds.get(0), tints));
        var definition = new JsonObject();
        definition.add("model", select);
        return definition;
    }

    /** A bare {@code minecraft:model} entry, with a {@code tints} list only when there are tints. */
    private static JsonObject modelEntry(String modelId, List<Tint> tints) {
        requireId(modelId, "item model");
        var model = new JsonObject();
        model.addProperty("type", "minecraft:model");
        model.addProperty("model", modelId);
        // The key is left out rather than written as an empty array.
        if (!tints.isEmpty()) {
            var entries = new JsonArray();
            for (var tint : tints) {
                entries.add(tint.toJson());
            }
            model.add("tints", entries);
        }
        return model;
    }

    /**
     * The "textures" key appears only when at least one slot is set.
     */
    static JsonObject json(String parent, Slots slots) {
        var out = new JsonObject();
        out.addProperty("parent", parent);
        if (!slots.isEmpty()) {
            out.add("textures", slots.toJson());
        }
        return out;
    }

    private static Map<String, JsonObject> single(String base, JsonObject model) {
        return Collections.singletonMap(base, model);
    }

    /** Resource-pack ids, optionally namespaced, with at most one colon. */
    static void requireId(String id, String what) {
        if (id == null || id.isEmpty()) {
            throw new DejsonException(what + " id is missing");
        }
        int colon = id.indexOf(':');
        // With no colon, colon is -1, so path is the whole id and the default namespace only has
        // to be non-empty.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // Only the shape of the id is checked, not its characters: "stone" and "mod:block/x" pass,
        // while ":x", "mod:" and "a:b:c" fail.
        if (namespace.isEmpty() || path.isEmpty() || id.indexOf(':', colon + 1) >= 0) {
            throw new DejsonException(what + " id '" + id + "' is not a namespaced path");
        }
    }
}
