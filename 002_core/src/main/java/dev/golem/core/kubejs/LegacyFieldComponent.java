/*
 * Converts KubeJS script values for one recipe-table field into that field's JSON form, and later
 * matches and replaces items and fluids in that JSON. The script value goes through read, then
 * one, then convert, then FieldJson.write. Matching and replacement decode each element back
 * through FieldJson.read. Replacement returns the original instance when nothing changes, and
 * checkValueHasChanged depends on that.
 */
package dev.golem.core.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.architectury.fluid.FluidStack;
import dev.golem.core.Ids;
import dev.golem.core.world.RecipeFields;
import dev.latvian.mods.kubejs.fluid.FluidLike;
import dev.latvian.mods.kubejs.fluid.FluidStackJS;
import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.item.ingredient.IngredientJS;
import dev.latvian.mods.kubejs.recipe.InputReplacement;
import dev.latvian.mods.kubejs.recipe.ItemMatch;
import dev.latvian.mods.kubejs.recipe.OutputReplacement;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.ReplacementMatch;
import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.util.JsonIO;
import dev.latvian.mods.rhino.Wrapper;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_7923;

/**
 * KubeJS recipe component for one field of a registered recipe table.
 *
 * <p>Each field of a table becomes its own {@code RecipeKey<JsonElement>} bound to an instance of this
 * class carrying that field's descriptor. Values are converted to the neutral representation that
 * {@link dev.golem.core.world.RecipeFields.Field#kind()} defines, through {@link FieldJson}.
 */
final class LegacyFieldComponent implements RecipeComponent<JsonElement> {
    /**
     * The table id is used only in error messages and toString.
     */
    private final String table;
    /**
     * The field descriptor decides the role, the kind, whether the field is a list, and its shape.
     */
    private final RecipeFields.Field field;

    LegacyFieldComponent(String table, RecipeFields.Field field) {
        this.table = table;
        this.field = field;
    }

    @Override
    public ComponentRole role() {
        // Every role other than INPUT or OUTPUT is reported as OTHER.
        return switch (field.role()) {
            case INPUT -> ComponentRole.INPUT;
            case OUTPUT -> ComponentRole.OUTPUT;
            default -> ComponentRole.OTHER;
        };
    }

    @Override
    public String componentType() {
        return "golemcore:table_field";
    }

    @Override
    public Class<?> componentClass() {
        return JsonElement.class;
    }

    @Override
    public JsonElement write(RecipeJS recipe, JsonElement value) {
        // Already converted to the neutral form by read().
        return value;
    }

    @Override
    public JsonElement read(RecipeJS recipe, Object from) {
        // Null stays null, and a JsonElement is passed through without any conversion.
        Object in = Wrapper.unwrapped(from);
        if (in == null) {
            return null;
        }
        if (in instanceof JsonElement js) {
            return js;
        }

        // A Map is also Iterable-like data but is kept out of the loop, so a map literal becomes
        // one JSON element instead of a list of entries.
        if (field.isList()) {
            JsonArray arr = new JsonArray();
            if (in instanceof Iterable<?> itr && !(in instanceof Map<?, ?>)) {
                for (Object o : itr) {
                    arr.add(one(o));
                }
            } else if (in instanceof Object[] objs) {
                for (Object o : objs) {
                    arr.add(one(o));
                }
            } else {
                arr.add(one(in)); // single value for a list field: wrap it
            }
            return arr;
        }

        return one(in);
    }

    /** Convert one entry, enriching any rejection with the field it came from. */
    private JsonElement one(Object in) {
        // A rejection is rethrown with a "table.field: " prefix, and the original exception is
        // kept as the cause.
        try {
            return convert(Wrapper.unwrapped(in));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(describe() + ": " + e.getMessage(), e);
        }
    }

    private JsonElement convert(Object in) {
        if (in instanceof JsonElement js) {
            return js;
        }
        // A map literal is turned into JSON as it is, whatever the field's kind.
        if (field.kind() == RecipeFields.Kind.JSON || in instanceof Map<?, ?>) {
            return JsonIO.of(in); // JSON-kind field, or a map literal
        }

        switch (field.kind()) {
            case ITEM_IN: {
                return itemIn(in);
            }
            case ITEM_OUT: {
                var io = OutputItem.of(in);
                if (io.isEmpty()) {
                    throw new IllegalArgumentException("empty item: " + in);
                }
                // The chance is written only when the output has one, and null otherwise.
                Float chance = io.hasChance() ? (float) io.getChance() : null;
                return FieldJson.write(field, new RecipeFields.ItemOut(itemId(io.item), io.getCount(), chance));
            }
            case FLUID_IN, FLUID_OUT: {
                var f = FluidStackJS.of(in);
                if (f.kjs$isEmpty()) {
                    throw new IllegalArgumentException("empty fluid: " + in);
                }
                return FieldJson.write(field, new RecipeFields.FluidAmount(f.getId(), toMb(f.getAmount())));
            }
            case INT:
                return FieldJson.write(field, ((Number) in).intValue());
            case LONG:
                return FieldJson.write(field, ((Number) in).longValue());
            case DOUBLE:
                return FieldJson.write(field, ((Number) in).doubleValue());
            case BOOLEAN:
                // Strings are parsed with Boolean.parseBoolean, so any text other than "true" (in
                // any case) gives false.
                return FieldJson.write(field, in instanceof Boolean b ? b : Boolean.parseBoolean(in.toString()));
            default:
                // Every remaining kind is written as the value's string form.
                return FieldJson.write(field, in.toString());
        }
    }

    private JsonElement itemIn(Object in) {
        var ii = InputItem.of(in);
        if (ii.isEmpty()) {
            throw new IllegalArgumentException("empty ingredient: " + in);
        }
        // The ingredient's JSON is a single object for one item or tag, and some other shape, such
        // as an array, for several alternatives.
        JsonElement vanilla = ii.ingredient.method_8089();

        // A single item or tag is written in the field's own form, carrying the count.
        RecipeFields.ItemIn single =
                vanilla.isJsonObject() ? FieldJson.readItemIn(vanilla) : null;
        if (single != null) {
            return FieldJson.write(field, new RecipeFields.ItemIn(single.id(), single.tag(), ii.count));
        }
        // A multi-alternative ingredient is rejected for a shaped field. Otherwise it is kept as
        // raw JSON.
        if (field.shape() != null) {
            throw new IllegalArgumentException("takes one item or one tag, not " + in);
        }
        if (ii.count == 1) {
            return vanilla;
        }
        // A count above 1 wraps the JSON, so 3 of a multi-item ingredient becomes {"ingredient":
        // ..., "count": 3}.
        JsonObject counted = new JsonObject();
        counted.add("ingredient", vanilla);
        counted.addProperty("count", ii.count);
        return counted;
    }

    private static int toMb(long amount) {
        // The amount is scaled from loader units to millibuckets and clamped to the int range. For
        // example, with a bucket of 81000 units, 40500 units gives 500 mB.
        long bucket = FluidStack.bucketAmount();
        return (int) Math.min(Integer.MAX_VALUE, amount * 1000 / bucket);
    }

    private static long fromMb(int mb) {
        // This is the inverse of toMb and is used for matching. The multiplication is done in
        // long, so 500 mB with an 81000-unit bucket gives 40500.
        return mb * FluidStack.bucketAmount() / 1000L;
    }

    private String describe() {
        return table + "." + field.name();
    }

    /**
     * Gives the registry id of the stack's item as a string.
     */
    private static String itemId(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    @Override
    public boolean isInput(RecipeJS recipe, JsonElement value, ReplacementMatch match) {
        return field.role() == RecipeFields.Role.INPUT && matches(value, match);
    }

    @Override
    public boolean isOutput(RecipeJS recipe, JsonElement value, ReplacementMatch match) {
        return field.role() == RecipeFields.Role.OUTPUT && matches(value, match);
    }

    private boolean matches(JsonElement value, ReplacementMatch match) {
        // A list field matches if any one of its elements matches.
        for (JsonElement e : FieldJson.elements(field, value)) {
            if (matchesOne(e, match)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesOne(JsonElement element, ReplacementMatch match) {
        Object decoded = FieldJson.read(field, element);

        if (decoded instanceof RecipeFields.ItemIn in && match instanceof ItemMatch im) {
            // A tag is turned back into "#id" form so that IngredientJS builds a tag ingredient.
            var ingredient = IngredientJS.of(in.tag() ? "#" + in.id() : in.id());
            return ingredient != class_1856.field_9017 && im.contains(ingredient);
        }

        if (decoded instanceof RecipeFields.ItemOut out && match instanceof ItemMatch im) {
            class_1799 stack = class_7923.field_41178
                    .method_17966(Ids.parse(out.id()))
                    .map(item -> new class_1799(item, Math.max(1, out.count())))
                    .orElse(class_1799.field_8037);
            return !stack.method_7960() && im.contains(stack);
        }

        if (decoded instanceof RecipeFields.FluidAmount fl && match instanceof FluidLike fx) {
            var stack = FluidStackJS.of(fl.id(), fromMb(fl.amount()), null);
            return !stack.kjs$isEmpty() && stack.matches(fx);
        }

        return false;
    }

    @Override
    public JsonElement replaceInput(RecipeJS recipe, JsonElement original, ReplacementMatch match, InputReplacement with) {
        return field.role() == RecipeFields.Role.INPUT ? replace(original, match, with) : original;
    }

    @Override
    public JsonElement replaceOutput(RecipeJS recipe, JsonElement original, ReplacementMatch match, OutputReplacement with) {
        return field.role() == RecipeFields.Role.OUTPUT ? replace(original, match, with) : original;
    }

    private JsonElement replace(JsonElement original, ReplacementMatch match, Object with) {
        // A new array is returned only if some element was replaced. Otherwise the original
        // instance comes back, so checkValueHasChanged sees no change.
        if (field.isList() && original instanceof JsonArray arr) {
            JsonArray out = new JsonArray();
            boolean changed = false;
            for (JsonElement e : arr) {
                JsonElement r = replaceOne(e, match, with);
                changed |= r != e;
                out.add(r);
            }
            return changed ? out : original;
        }
        return replaceOne(original, match, with);
    }

    private JsonElement replaceOne(JsonElement e, ReplacementMatch match, Object with) {
        if (!matchesOne(e, match)) {
            return e;
        }

        // The replacement goes through the same conversion as script input, so it is validated
        // against this field and errors name the field.
        JsonElement replacement = one(with);
        // A replacement with count 1 keeps the original count, and for outputs the original chance if it has none.
        Object before = FieldJson.read(field, e);
        Object after = FieldJson.read(field, replacement);
        if (before instanceof RecipeFields.ItemIn a
                && after instanceof RecipeFields.ItemIn b
                && b.count() == 1 && a.count() != 1) {
            // For example, replacing 4 iron with plain gold, whose count is 1, gives 4 gold.
            return FieldJson.write(field, new RecipeFields.ItemIn(b.id(), b.tag(), a.count()));
        }
        if (before instanceof RecipeFields.ItemOut a
                && after instanceof RecipeFields.ItemOut b && b.count() == 1) {
            return FieldJson.write(field, new RecipeFields.ItemOut(
                    b.id(), a.count(), b.chance() != null ? b.chance() : a.chance()));
        }
        return replacement;
    }

    @Override
    public boolean checkValueHasChanged(JsonElement oldValue, JsonElement newValue) {
        // This compares references, not contents, and relies on read and replace returning the
        // same instance when nothing changed.
        return oldValue != newValue;
    }

    @Override
    public String toString() {
        return "golemcore:table_field[" + describe() + "]";
    }
}
