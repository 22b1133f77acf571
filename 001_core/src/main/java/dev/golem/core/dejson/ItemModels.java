package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Builders for item models.
 */
public final class ItemModels {

    private ItemModels() {
    }

    /**
     * A flat model, with optional per-layer tints.
     */
    public static ItemModel model(String id, Tint... tints) {
        // The id is checked when the builder is called, not when toJson runs.
        Models.requireId(id, "item model");
        // The tints array is read on every toJson call, so changes made to an array passed in
        // directly show up in later output.
        return () -> {
            JsonObject out = new JsonObject();
            out.addProperty("type", "minecraft:model");
            out.addProperty("model", id);
            // The "tints" key is left out when there are no tints.
            if (tints.length > 0) {
                JsonArray list = new JsonArray();
                for (Tint tint : tints) {
                    list.add(tint.toJson());
                }
                out.add("tints", list);
            }
            return out;
        };
    }

    /**
     * A model drawn through a renderer; the renderer is written as a nested
     * object.
     *
     * @param base the base model this stands for
     */
    public static ItemModel special(String base, ItemModel renderer) {
        Models.requireId(base, "special base model");
        // The renderer is checked here so a missing one fails at build time instead of on first
        // write.
        if (renderer == null) {
            throw new DejsonException("special(" + base + ") was given no renderer");
        }
        return () -> {
            JsonObject out = new JsonObject();
            out.addProperty("type", "minecraft:special");
            out.addProperty("base", base);
            out.add("model", renderer.toJson());
            return out;
        };
    }

    /** Choose between models by a property that is compared against fixed values. */
    public static Select select(String property) {
        Models.requireId(property, "select property");
        return new Select(property);
    }

    /**
     * Choose between two models by the custom model data flag at {@code index}.
     */
    public static ItemModel customModelDataFlag(int index, ItemModel whenTrue, ItemModel whenFalse) {
        // The index is checked now, and both branches are rendered again on every toJson call.
        if (index < 0) {
            throw new DejsonException("custom model data index cannot be negative: " + index);
        }
        if (whenTrue == null || whenFalse == null) {
            throw new DejsonException("a condition needs both branches");
        }
        return () -> {
            JsonObject out = new JsonObject();
            out.addProperty("type", "minecraft:condition");
            out.addProperty("property", "minecraft:custom_model_data");
            out.addProperty("index", index);
            out.add("on_true", whenTrue.toJson());
            out.add("on_false", whenFalse.toJson());
            return out;
        };
    }

    /**
     * An item model of any type, with its fields set by hand.
     */
    public static Custom custom(String type) {
        Models.requireId(type, "item model type");
        return new Custom(type);
    }

    // -- Select ---------------------------------------------------------------

    /**
     * Picks a model by the value of {@code property}; cases are written in the
     * order they are added.
     */
    public static final class Select implements ItemModel {
        private final String property;
        private final JsonArray cases = new JsonArray();
        private ItemModel fallback;

        private Select(String property) {
            this.property = property;
        }

        /** When the value is this string. */
        public Select when(String value, ItemModel model) {
            // A single value is written as a plain string; whenAny writes a JSON array instead.
            return when(new JsonPrimitive(value), model);
        }

        /** When the value is any of these strings. */
        public Select whenAny(ItemModel model, String... values) {
            // An empty list would make a case that can never match, so it is rejected.
            if (values.length == 0) {
                throw new DejsonException("select " + property + " case lists no values");
            }
            JsonArray any = new JsonArray();
            for (String value : values) {
                any.add(value);
            }
            return when(any, model);
        }

        /**
         * The case's model is rendered at once, so later changes to that model object do not reach
         * this case. The fallback, by contrast, is rendered at write time.
         */
        private Select when(JsonElement value, ItemModel model) {
            if (model == null) {
                throw new DejsonException("select " + property + " case " + value + " has no model");
            }
            JsonObject branch = new JsonObject();
            branch.add("when", value);
            branch.add("model", model.toJson());
            cases.add(branch);
            return this;
        }

        /** The model used when no case matches. */
        public Select fallback(ItemModel model) {
            // A later call replaces the earlier fallback, and null removes it.
            this.fallback = model;
            return this;
        }

        @Override
        public JsonObject toJson() {
            // An empty select is only rejected when written, not when built.
            if (cases.isEmpty()) {
                throw new DejsonException("select " + property + " has no cases");
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", "minecraft:select");
            out.addProperty("property", property);
            // A copy is written, so edits to the returned JSON cannot change this select's cases.
            out.add("cases", cases.deepCopy());
            if (fallback != null) {
                out.add("fallback", fallback.toJson());
            }
            return out;
        }
    }

    // -- Custom ---------------------------------------------------------------

    /**
     * A model written in full.
     *
     * It says exactly what it is asked to say; it only checks that each field
     * is set once and that {@code type} is not overwritten.
     */
    public static final class Custom implements ItemModel {
        private final JsonObject json = new JsonObject();

        private Custom(String type) {
            json.addProperty("type", type);
        }

        public Custom with(String field, String value) {
            // A null value is written as JSON null. The field still counts as set and cannot be
            // set again.
            return put(field, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
        }

        public Custom with(String field, Number value) {
            return put(field, new JsonPrimitive(value));
        }

        public Custom with(String field, boolean value) {
            return put(field, new JsonPrimitive(value));
        }

        public Custom with(String field, ItemModel model) {
            // The model is rendered now, so later changes to it are not seen.
            return put(field, model.toJson());
        }

        public Custom with(String field, JsonElement element) {
            // A copy is stored, so later edits to the caller's element do not reach this model.
            return put(field, element.deepCopy());
        }

        public Custom numbers(String field, Number... values) {
            return put(field, ItemModels.numberArray(values));
        }

        public Custom strings(String field, String... values) {
            JsonArray list = new JsonArray();
            for (String value : values) {
                list.add(value);
            }
            return put(field, list);
        }

        private Custom put(String field, JsonElement value) {
            // "type" is fixed by the constructor and cannot be replaced through with().
            if (field == null || field.isEmpty() || "type".equals(field)) {
                throw new DejsonException("custom item model field " + field + " is not settable");
            }
            // Setting a field twice is an error rather than an overwrite.
            if (json.has(field)) {
                throw new DejsonException("custom item model field '" + field + "' set twice");
            }
            json.add(field, value);
            return this;
        }

        @Override
        public JsonObject toJson() {
            // A copy is returned, so callers cannot alter the stored fields through it.
            return json.deepCopy();
        }
    }

    /**
     * Values are written in the order given.
     */
    static JsonArray numberArray(Number... values) {
        JsonArray array = new JsonArray();
        for (Number value : values) {
            array.add(value);
        }
        return array;
    }
}
