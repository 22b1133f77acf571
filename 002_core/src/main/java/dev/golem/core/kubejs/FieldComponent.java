/*
 * A KubeJS recipe component that stores one recipe-table field's value as JSON in the forms of
 * FieldJson. Script values enter through wrap, which unwraps Rhino wrappers, spreads list fields
 * into an array and converts each entry by the field's kind. matches and replace read those
 * entries back through FieldJson and compare them as vanilla ingredients, item stacks or fluid
 * stacks against the KubeJS match. An instance is identified only by table id and field name,
 * which MAP_CODEC resolves against RecipeTables when decoding.
 */
package dev.golem.core.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeTables;
import dev.latvian.mods.kubejs.fluid.FluidWrapper;
import dev.latvian.mods.kubejs.plugin.builtin.wrapper.IngredientWrapper;
import dev.latvian.mods.kubejs.plugin.builtin.wrapper.ItemWrapper;
import dev.latvian.mods.kubejs.plugin.builtin.wrapper.SizedIngredientWrapper;
import dev.latvian.mods.kubejs.recipe.RecipeScriptContext;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentType;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.FluidMatch;
import dev.latvian.mods.kubejs.recipe.match.ItemMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.util.JsonUtils;
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Wrapper;
import dev.latvian.mods.rhino.type.TypeInfo;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * A KubeJS recipe component for one field of a recipe table, holding the field's value as JSON
 * (see {@link FieldJson}) and converting script values by the field's kind.
 */
final class FieldComponent implements RecipeComponent<JsonElement> {
    /**
     * Only the table id and field name are serialized; decoding goes through lookup, so a pair not
     * known to RecipeTables at that moment fails with IllegalArgumentException.
     */
    static final MapCodec<FieldComponent> MAP_CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.STRING.fieldOf("table").forGetter(component -> component.table),
                    Codec.STRING.fieldOf("field").forGetter(component -> component.field.name())
            ).apply(instance, FieldComponent::lookup));

    static final ResourceKey<RecipeComponentType<?>> TYPE =
            RecipeComponentType.key(Ids.of("golemcore", "table_field"));

    private final String table;
    private final RecipeFields.Field field;

    FieldComponent(String table, RecipeFields.Field field) {
        this.table = table;
        this.field = field;
    }

    /** The component of a named table field; throws when no table has that field. */
    private static FieldComponent lookup(String table, String field) {
        // Tables are scanned in order and the first one with this id that has the field wins; a
        // table with a matching id but no such field does not stop the scan.
        for (RecipeTables.Table<?> one : RecipeTables.all()) {
            if (one.id().equals(table)) {
                RecipeFields.Field known = one.fields().get(field);
                if (known != null) {
                    return new FieldComponent(table, known);
                }
            }
        }

        throw new IllegalArgumentException("No recipe table field " + table + "." + field);
    }

    @Override
    public ResourceKey<RecipeComponentType<?>> type() {
        return TYPE;
    }

    @Override
    public Codec<JsonElement> codec() {
        return ExtraCodecs.JSON;
    }

    @Override
    public TypeInfo typeInfo() {
        // The per-entry script type follows the kind, and list fields expose an array of it, so an
        // ITEM_IN list takes an array of sized ingredients.
        TypeInfo one = switch (field.kind()) {
            case ITEM_IN -> SizedIngredientWrapper.TYPE_INFO;
            case ITEM_OUT -> ItemWrapper.TYPE_INFO;
            case FLUID_IN, FLUID_OUT -> FluidWrapper.TYPE_INFO;
            case INT -> TypeInfo.INT;
            case LONG -> TypeInfo.LONG;
            case DOUBLE -> TypeInfo.DOUBLE;
            case BOOLEAN -> TypeInfo.BOOLEAN;
            case STRING, ID -> TypeInfo.STRING;
            case JSON -> TypeInfo.OBJECT;
        };

        return field.isList() ? one.asArray() : one;
    }

    @Override
    public JsonElement wrap(RecipeScriptContext cx, @Nullable Object from) {
        // Null stays null, which isEmpty reports as empty, and a JsonElement is kept as given,
        // even for a list field, without conversion.
        from = Wrapper.unwrapped(from);
        if (from == null) {
            return null;
        } else if (from instanceof JsonElement json) {
            return json;
        }

        if (field.isList()) {
            JsonArray array = new JsonArray();
            // A Map is one value (a JSON object) and is never iterated; any other single value in
            // a list field becomes a one-element array, so "minecraft:stone" turns into
            // ["minecraft:stone"].
            if (from instanceof Iterable<?> values && !(from instanceof Map<?, ?>)) {
                for (Object value : values) {
                    array.add(one(cx, value));
                }
            } else if (from instanceof Object[] objects) {
                for (Object value : objects) {
                    array.add(one(cx, value));
                }
            } else {
                array.add(one(cx, from));
            }
            return array;
        }
        return one(cx, from);
    }

    /** One value of the field, {@link #convert}ed. */
    private JsonElement one(RecipeScriptContext cx, Object from) {
        // Conversion errors are rethrown with the table and field in front, so for table t and
        // field f the message reads "t.f: empty item: ...".
        try {
            return convert(cx, from);
        } catch (IllegalArgumentException e) {
            // prefix the message with the table field
            throw new IllegalArgumentException(describe() + ": " + e.getMessage(), e);
        }
    }

    private JsonElement convert(RecipeScriptContext cx, Object from) {
        from = Wrapper.unwrapped(from);
        Context context = cx.cx();

        if (from instanceof JsonElement json) {
            return json;
        } else if (field.kind() == RecipeFields.Kind.JSON || from instanceof Map) {
            return JsonUtils.of(context, from);
        }

        return switch (field.kind()) {
            case ITEM_IN -> itemIn(cx, from);
            case ITEM_OUT -> {
                // Outputs built here carry the stack's count and no chance.
                ItemStack stack = ItemWrapper.wrap(context, from);
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("empty item: " + from);
                }
                yield FieldJson.write(field, new RecipeFields.ItemOut(itemId(stack.getItem()), stack.getCount(), null));
            }
            case FLUID_IN, FLUID_OUT -> {
                FluidStack stack = FluidWrapper.wrap(context, from);
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("empty fluid: " + from);
                }
                yield FieldJson.write(field, new RecipeFields.FluidAmount(
                        BuiltInRegistries.FLUID.getKey(stack.getFluid()).toString(), stack.getAmount()
                ));
            }
            // Numbers are converted by Rhino and then narrowed, so 2.7 given to an INT field is
            // stored as 2.
            case INT -> FieldJson.write(field, ((Number) context.jsToJava(from, TypeInfo.NUMBER)).intValue());
            case LONG -> FieldJson.write(field, ((Number) context.jsToJava(from, TypeInfo.NUMBER)).longValue());
            case DOUBLE -> FieldJson.write(field, ((Number) context.jsToJava(from, TypeInfo.NUMBER)).doubleValue());
            case BOOLEAN -> FieldJson.write(field, context.jsToJava(from, TypeInfo.BOOLEAN));
            // Strings and ids are taken by toString without checking their form.
            case STRING, ID -> FieldJson.write(field, from.toString());
            case JSON -> JsonUtils.of(context, from);
        };
    }

    private JsonElement itemIn(RecipeScriptContext cx, Object from) {
        Context context = cx.cx();
        // Checks run in order: empty ingredient, tag, single item, then any other ingredient.
        SizedIngredient sized = SizedIngredientWrapper.wrap(context, from);
        Ingredient ingredient = sized.ingredient();
        if (ingredient.isEmpty()) {
            throw new IllegalArgumentException("empty ingredient: " + from);
        }

        // A tag ingredient is written as its tag.
        TagKey<Item> tag = IngredientWrapper.tagKeyOf(ingredient);
        // A tag keeps the sized count, so a count of 3 on a tag, for a field without a shape,
        // becomes {"ingredient": "#...", "count": 3}.
        if (tag != null) {
            return FieldJson.write(field, new RecipeFields.ItemIn(
                    tag.location().toString(), true, sized.count()
            ));
        }

        // A single item is written as that item; anything else only for fields without a fixed shape,
        // encoded as a vanilla ingredient.
        List<Item> items = items(ingredient);
        // The items are distinct, so an ingredient naming the same item twice still counts as one
        // item.
        if (items.size() == 1) {
            return FieldJson.write(field, new RecipeFields.ItemIn(itemId(items.get(0)), false, sized.count()));
        } else if (field.shape() != null) {
            throw new IllegalArgumentException("takes one item or one tag, not " + from);
        }

        // getOrThrow throws when the ingredient cannot be encoded; the count wrapper below uses
        // the same layout as FieldJson.itemIn, so readers see one form.
        JsonElement any = Ingredient.CODEC.encodeStart(cx.ops().json(), ingredient).getOrThrow();
        if (sized.count() == 1) {
            return any;
        }

        JsonObject counted = new JsonObject();
        counted.add("ingredient", any);
        counted.addProperty("count", sized.count());
        return counted;
    }

    /** The distinct items an ingredient accepts. */
    private static List<Item> items(Ingredient ingredient) {
        // distinct keeps the first occurrence of each item in encounter order.
        return ingredient.items().map(Holder::value).distinct().toList();
    }

    private String describe() {
        return table + "." + field.name();
    }

    private static String itemId(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    @Override
    public boolean matches(RecipeMatchContext cx, JsonElement value, ReplacementMatchInfo match) {
        // Any single matching entry makes the whole value match; a non-list value is its own only
        // entry.
        for (JsonElement element : FieldJson.elements(field, value)) {
            if (matchesOne(cx, element, match)) {
                return true;
            }
        }

        return false;
    }

    private boolean matchesOne(RecipeMatchContext cx, JsonElement element, ReplacementMatchInfo match) {
        // Null when the entry cannot be read; it then matches nothing, unless it is an input of two
        // or more items, which itemIn writes as the vanilla ingredient, a list, bare or counted.
        Object neutral = FieldJson.read(field, element);
        // The "ingredient" member is unwrapped so that a counted multi-item input, stored as an
        // array inside the object, can still be matched.
        JsonElement list = element.isJsonObject() && element.getAsJsonObject().has("ingredient") ? element.getAsJsonObject().get("ingredient") : element;

        // Items and fluids are matched as the vanilla ingredient or stack they describe.
        if ((neutral instanceof RecipeFields.ItemIn || neutral == null && field.kind() == RecipeFields.Kind.ITEM_IN && list.isJsonArray())
                && match.match() instanceof ItemMatch items) {
            // Only the ingredient part is built, so a stored count never affects item matching.
            JsonElement vanilla = neutral instanceof RecipeFields.ItemIn in ? FieldJson.vanillaIngredient(in) : list;
            // JSON that does not parse as an ingredient gives null and matches nothing.
            Ingredient ingredient = Ingredient.CODEC.parse(cx.ops().json(), vanilla).result().orElse(null);
            return ingredient != null && !ingredient.isEmpty() && items.matches(cx, ingredient, match.exact());
        } else if (neutral instanceof RecipeFields.ItemOut out && match.match() instanceof ItemMatch items) {
            // stack raises the count to at least 1, so an output stored with count 0 can still
            // match.
            ItemStack stack = stack(out.id(), out.count());
            return !stack.isEmpty() && items.matches(cx, stack, match.exact());
        } else if (neutral instanceof RecipeFields.FluidAmount fluid && match.match() instanceof FluidMatch fluids) {
            // An unknown fluid id becomes the empty stack and matches nothing.
            FluidStack stack = BuiltInRegistries.FLUID.getOptional(Ids.parse(fluid.id()))
                    .map(each -> new FluidStack(each, fluid.amount()))
                    .orElse(FluidStack.EMPTY);
            return !stack.isEmpty() && fluids.matches(cx, stack, match.exact());
        }

        return false;
    }

    @Override
    public JsonElement replace(RecipeScriptContext cx, JsonElement original, ReplacementMatchInfo match, Object with) {
        // replaceOne returns the same instance for untouched entries, so the identity check
        // detects real changes and an array with no replacement is returned as the original
        // object.
        if (field.isList() && original instanceof JsonArray array) {
            JsonArray replaced = new JsonArray();
            boolean changed = false;
            for (JsonElement element : array) {
                JsonElement next = replaceOne(cx, element, match, with);
                changed |= next != element;
                replaced.add(next);
            }
            return changed ? replaced : original;
        }
        return replaceOne(cx, original, match, with);
    }

    private JsonElement replaceOne(RecipeScriptContext cx, JsonElement element, ReplacementMatchInfo match, Object with) {
        if (!matchesOne(cx, element, match)) {
            return element;
        }

        // The replacement goes through one, so its conversion errors carry the table.field prefix.
        JsonElement next = one(cx, with);
        Object was = FieldJson.read(field, element);
        // A counted input of two or more items reads as nothing; only its count is kept from it.
        if (was == null && element.isJsonObject() && element.getAsJsonObject().has("count")) {
            // The id is left null here; the placeholder only carries the count into the step
            // below.
            was = new RecipeFields.ItemIn(null, false, element.getAsJsonObject().get("count").getAsInt());
        }
        Object now = FieldJson.read(field, next);

        // A replacement with a count of 1 keeps the original count (and, for outputs, its chance if it has none).
        if (was instanceof RecipeFields.ItemIn in && now instanceof RecipeFields.ItemIn toIn) {
            // An input stored with count 4 and replaced by a plain item (count 1) is written with
            // count 4; a replacement that gives its own count, such as 2, keeps 2.
            if (toIn.count() == 1 && in.count() != 1) {
                return FieldJson.write(field, new RecipeFields.ItemIn(toIn.id(), toIn.tag(), in.count()));
            }
        } else if (was instanceof RecipeFields.ItemOut out && now instanceof RecipeFields.ItemOut toOut) {
            // The original count is taken, and the chance is taken from the replacement when it
            // has one, else from the original.
            if (toOut.count() == 1) {
                return FieldJson.write(field, new RecipeFields.ItemOut(toOut.id(), out.count(), toOut.chance() != null ? toOut.chance() : out.chance()));
            }
        }

        return next;
    }

    private static ItemStack stack(String id, int count) {
        // An unknown id yields the empty stack; counts below 1 are raised to 1.
        return BuiltInRegistries.ITEM.getOptional(Ids.parse(id))
                .map(item -> new ItemStack(item, Math.max(1, count)))
                .orElse(ItemStack.EMPTY);
    }

    @Override
    public boolean isEmpty(JsonElement value) {
        // An empty array counts as empty only for a required field; an optional field keeps [] as
        // a real value.
        return value == null
                || value.isJsonNull()
                || value instanceof JsonArray array && array.isEmpty() && !field.isOptional();
    }

    @Override
    public boolean allowEmpty() {
        // Optional fields may be left empty in a recipe; required ones may not.
        return field.isOptional();
    }

    @Override
    public String toString() {
        return "golemcore:table_field[" + describe() + "]";
    }
}
