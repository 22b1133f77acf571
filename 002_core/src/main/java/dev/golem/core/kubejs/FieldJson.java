package dev.golem.core.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.golem.core.world.RecipeFields;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The JSON encoding of one {@link RecipeFields.Field}: items, stacks and fluids in their vanilla-like
 * forms, everything else as primitives, unless the field has its own shape.
 */
final class FieldJson {
    private FieldJson() {}

    /** The JSON form of a field value; JSON passes through unchanged. */
    static JsonElement write(RecipeFields.Field field, Object value) {
        // Checked before the shape, so ready JSON is never reshaped.
        if (value instanceof JsonElement json) {
            return json;
        } else if (field.shape() != null) {
            // A shape owns the whole encoding; the kind is then ignored.
            return field.shape().write(value);
        }
        return switch (field.kind()) {
            // A value of another type than the kind expects falls back to a primitive.
            case ITEM_IN -> value instanceof RecipeFields.ItemIn in ? itemIn(in) : primitive(value);
            case ITEM_OUT -> value instanceof RecipeFields.ItemOut out ? itemOut(out) : primitive(value);
            case FLUID_IN, FLUID_OUT -> value instanceof RecipeFields.FluidAmount fluid ? fluid(fluid) : primitive(value);
            default -> primitive(value);
        };
    }

    /** The field value read from JSON, or {@code null} when it cannot be read. */
    static @Nullable Object read(RecipeFields.Field field, JsonElement json) {
        try {
            // Kinds other than items and fluids read as null, so only those can be matched or
            // carry a count over on replacement.
            return field.shape() != null ? field.shape().read(json) : switch (field.kind()) {
                case ITEM_IN -> readItemIn(json);
                case ITEM_OUT -> readItemOut(json);
                case FLUID_IN, FLUID_OUT -> readFluid(json);
                default -> null;
            };
        } catch (RuntimeException e) {
            // Malformed JSON, such as a non-numeric count, reads as null instead of throwing.
            return null;
        }
    }

    /** The entries of a field value: the array's elements for a list field, else the value itself. */
    static List<JsonElement> elements(RecipeFields.Field field, JsonElement value) {
        if (field.isList() && value instanceof JsonArray array) {
            List<JsonElement> all = new ArrayList<>(array.size());
            array.forEach(all::add);
            return all;
        }
        // A list field whose value is not an array is treated as a single entry.
        return List.of(value);
    }

    static JsonElement primitive(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof Boolean b) {
            return new JsonPrimitive(b);
        } else if (value instanceof Number n) {
            return new JsonPrimitive(n);
        } else if (value instanceof Character c) {
            return new JsonPrimitive(c);
        }
        // Any other type is written as its toString() text.
        return new JsonPrimitive(value.toString());
    }

    /**
     * The bare vanilla ingredient for a count of 1, else a
     * {@code {"ingredient": ..., "count": n}} object.
     */
    static JsonElement itemIn(RecipeFields.ItemIn in) {
        JsonElement ingredient = vanillaIngredient(in);
        if (in.count() == 1) {
            return ingredient;
        }

        JsonObject counted = new JsonObject();
        counted.add("ingredient", ingredient);
        counted.addProperty("count", in.count());
        return counted;
    }

    static JsonElement itemOut(RecipeFields.ItemOut out) {
        JsonObject json = vanillaStack(out.id(), out.count());
        if (out.chance() != null) {
            json.addProperty("chance", out.chance());
        }
        return json;
    }

    static JsonElement fluid(RecipeFields.FluidAmount fluid) {
        JsonObject json = new JsonObject();
        json.addProperty("fluid", fluid.id());
        json.addProperty("amount", fluid.amount());
        return json;
    }

    /** Accepts a bare id or {@code #tag}, a counted ingredient object, or a tag, item or id object. */
    static @Nullable RecipeFields.ItemIn readItemIn(JsonElement json) {
        if (json.isJsonPrimitive()) {
            String text = json.getAsString();
            // "#minecraft:logs" reads as the tag minecraft:logs with count 1.
            return text.startsWith("#")
                    ? new RecipeFields.ItemIn(text.substring(1), true, 1)
                    : new RecipeFields.ItemIn(text, false, 1);
        } else if (!json.isJsonObject()) {
            return null;
        }

        JsonObject object = json.getAsJsonObject();
        // The outer count wins; a count inside "ingredient" is ignored.
        int count = object.has("count") ? object.get("count").getAsInt() : 1;
        // Keys are tried in this order; "ingredient" recurses, so nested counted objects are
        // unwrapped.
        if (object.has("ingredient")) {
            RecipeFields.ItemIn inner = readItemIn(object.get("ingredient"));
            return inner == null ? null : new RecipeFields.ItemIn(inner.id(), inner.tag(), count);
        } else if (object.has("tag")) {
            return new RecipeFields.ItemIn(object.get("tag").getAsString(), true, count);
        } else if (object.has("item")) {
            return new RecipeFields.ItemIn(object.get("item").getAsString(), false, count);
        } else if (object.has("id")) {
            return new RecipeFields.ItemIn(object.get("id").getAsString(), false, count);
        }
        return null;
    }

    /** Accepts the bare string id, then the object form. */
    static @Nullable RecipeFields.ItemOut readItemOut(JsonElement json) {
        if (json.isJsonPrimitive()) {
            // Any primitive, even a number, is taken as the id, with count 1 and no chance.
            return new RecipeFields.ItemOut(json.getAsString(), 1, null);
        } else if (!json.isJsonObject()) {
            return null;
        }

        JsonObject object = json.getAsJsonObject();
        // "id" wins over "item" when both are present.
        String id = object.has("id") ? object.get("id").getAsString()
                : object.has("item") ? object.get("item").getAsString() : null;
        if (id == null) {
            return null;
        }

        int count = object.has("count") ? object.get("count").getAsInt() : 1;
        // Without "chance" it stays null, and itemOut() then writes no chance.
        Float chance = object.has("chance") ? object.get("chance").getAsFloat() : null;
        return new RecipeFields.ItemOut(id, count, chance);
    }

    static @Nullable RecipeFields.FluidAmount readFluid(JsonElement json) {
        if (!json.isJsonObject()) {
            return null;
        }

        JsonObject object = json.getAsJsonObject();
        String id = object.has("fluid") ? object.get("fluid").getAsString()
                : object.has("id") ? object.get("id").getAsString() : null;
        if (id == null) {
            return null;
        }

        // A missing amount defaults to 1000.
        int amount = object.has("amount") ? object.get("amount").getAsInt() : 1000;
        return new RecipeFields.FluidAmount(id, amount);
    }

    /** A vanilla ingredient string: the id, or {@code #} and the tag. */
    static JsonElement vanillaIngredient(RecipeFields.ItemIn in) {
        // Inverse of the primitive form readItemIn() accepts.
        return new JsonPrimitive(in.tag() ? "#" + in.id() : in.id());
    }

    /** A vanilla {@code {"id": ..., "count": n}} stack. */
    static JsonObject vanillaStack(String id, int count) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("count", count);
        return json;
    }
}
