/*
 * Builds Minecraft recipe JSON as Gson trees and registers each one through Data.declare at
 * data/<namespace>/recipe/<id>.json, failing with DejsonException on bad input. The public
 * factories cover vanilla shaped, shapeless, smelting and blasting recipes, plus the hbm
 * component-aware types. Stack, Ingredient and Key are immutable value builders: each with/without
 * call returns a new instance, and their json methods do the deferred checks only when a recipe
 * embeds them, so errors name the recipe id. whenModLoaded, requires and legacyResultTag change
 * the JsonObject they are handed and return that same object, so they are applied to a recipe a
 * factory has already returned.
 */
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vanilla crafting and smelting recipes, and the component-aware shaped and
 * shapeless recipes. Every recipe returned is declared.
 */
public final class Crafting {

    /**
     * Side of the crafting grid. It caps pattern height and row width at 3, and shapeless
     * ingredient counts at 3 * 3 = 9.
     */
    private static final int GRID = 3;

    /**
     * Static factories only; never instantiated.
     */
    private Crafting() {}

    // ---- compression family ---------------------------------------------------

    /** Nine of the ingredient, filling the grid, make one of the result. */
    public static JsonObject compress(String namespace, String id,
            String ingredient, String result) {
        // Three rows of three '#' place the one ingredient in all nine slots. A count of 1 makes
        // Stack.json leave out the count field.
        JsonArray pattern = new JsonArray();
        pattern.add("###");
        pattern.add("###");
        pattern.add("###");
        JsonObject key = new JsonObject();
        key.addProperty("#", requireIngredient(ingredient));
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.addProperty("category", "misc");
        recipe.add("key", key);
        recipe.add("pattern", pattern);
        recipe.add("result", result(result, 1));
        return declare(namespace, id, recipe);
    }

    /**
     * The inverse of compress: one ingredient, shapeless, gives a stack of 9, which Stack.json
     * writes with an explicit count.
     */
    public static JsonObject decompress(String namespace, String id,
            String ingredient, String result) {
        JsonArray ingredients = new JsonArray();
        ingredients.add(requireIngredient(ingredient));
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.addProperty("category", "misc");
        recipe.add("ingredients", ingredients);
        recipe.add("result", result(result, 9));
        return declare(namespace, id, recipe);
    }

    // ---- smelting family ------------------------------------------------------

    public static JsonObject smelt(String namespace, String id,
            String ingredient, String result, double experience) {
        // Delegates with a result count of 1.
        return smelt(namespace, id, ingredient, result, experience, 1);
    }

    public static JsonObject smelt(String namespace, String id,
            String ingredient, String result, double experience, int count) {
        // cooking checks that experience is not negative and fills in type, category, a
        // cookingtime of 200 and experience before the ingredient is added.
        JsonObject recipe = cooking("minecraft:smelting", id, experience);
        recipe.addProperty("ingredient", requireIngredient(ingredient));
        recipe.add("result", result(result, count));
        return declare(namespace, id, recipe);
    }

    public static JsonObject blast(String namespace, String id,
            String ingredient, String result, double experience) {
        JsonObject recipe = cooking("minecraft:blasting", id, experience);
        // Gson's addProperty replaces an existing member, so this overrides the 200 that cooking
        // set and blasting takes half the time.
        recipe.addProperty("cookingtime", 100);
        recipe.addProperty("ingredient", requireIngredient(ingredient));
        recipe.add("result", result(result, 1));
        return declare(namespace, id, recipe);
    }

    // ---- shaped ---------------------------------------------------------------

    /**
     * A vanilla shaped recipe. The pattern is positional: each row is a string,
     * a space is an empty slot, and a symbol names what stands in it. Pairs are
     * {@code "symbol"} {@code "ingredient"}.
     */
    public static JsonObject shaped(String namespace, String id, String result,
            String[] pattern, String... key) {
        // The String overloads wrap the result id in a Stack with no components, count 1 here or
        // the given count below.
        return shaped(namespace, id, stack(result), pattern, key);
    }

    public static JsonObject shaped(String namespace, String id, String result, int count,
            String[] pattern, String... key) {
        return shaped(namespace, id, stack(result, count), pattern, key);
    }

    public static JsonObject shaped(String namespace, String id, Stack result,
            String[] pattern, String... key) {
        List<Key> keys = new ArrayList<>();
        // key is a flat list of symbol/ingredient pairs, so an odd length leaves the last symbol
        // unpaired. For {"#", "ex:ingot", "S"} the length is 3 and the error names "S". Checking
        // before the loop keeps key[i + 1] in bounds.
        if (key.length % 2 != 0) {
            throw new DejsonException(id + " has a symbol with no ingredient: " + key[key.length - 1]);
        }
        for (int i = 0; i < key.length; i += 2) {
            // A plain Key holds the ingredient as a bare string and no Ingredient object, so keyed
            // writes it as a string property rather than a nested object.
            keys.add(new Key(key[i], null, requireIngredient(key[i + 1])));
        }
        return shapedRecipe("minecraft:crafting_shaped", namespace, id, result, pattern, keys);
    }

    // ---- shapeless ------------------------------------------------------------

    public static JsonObject shapeless(String namespace, String id, String result,
            String... ingredients) {
        // As with shaped, these overloads only turn the result id into a Stack.
        return shapeless(namespace, id, stack(result), ingredients);
    }

    public static JsonObject shapeless(String namespace, String id, String result, int count,
            String... ingredients) {
        return shapeless(namespace, id, stack(result, count), ingredients);
    }

    public static JsonObject shapeless(String namespace, String id, Stack result,
            String... ingredients) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.addProperty("category", "misc");
        // ingredientList rejects zero or more than nine entries and checks each id before any JSON
        // is built.
        recipe.add("ingredients", ingredientList(id, ingredients));
        // Stack.json checks the result id and that count is at least 1, and names this recipe in
        // any error.
        recipe.add("result", result.json(id));
        return declare(namespace, id, recipe);
    }

    // ---- the component-aware family -------------------------------------------

    /**
     * A shaped recipe whose symbols may reject or require components and whose
     * output may carry components the inputs did not.
     */
    public static JsonObject componentShaped(String namespace, String id, Stack result,
            String[] pattern, Key... key) {
        // Shares the shaped builder with the vanilla form. Here every Key carries an Ingredient,
        // so each symbol maps to an object with its component rules instead of a string.
        return shapedRecipe("hbm:component_shaped", namespace, id, result, pattern, List.of(key));
    }

    /**
     * The shaped recipe that hands the components of {@code copyFrom}'s stack to
     * the output.
     */
    public static JsonObject componentShapedCopy(String namespace, String id, Stack result,
            String copyFrom, String[] pattern, Key... key) {
        // copyFrom must be one of the declared symbols, matched by exact string. For keys '#' and
        // 'S', copyFrom "S" passes and "X" throws before anything is built.
        boolean present = false;
        for (Key entry : key) {
            present |= entry.symbol.equals(copyFrom);
        }
        if (!present) {
            throw new DejsonException(id + " copies components from '" + copyFrom
                    + "', which is not one of its symbols");
        }
        // copy_key is added to the object that shapedRecipe has already passed through declare.
        JsonObject recipe = shapedRecipe("hbm:component_shaped", namespace, id, result, pattern, List.of(key));
        recipe.addProperty("copy_key", copyFrom);
        return recipe;
    }

    /** A shapeless recipe carrying the component rules. One to nine entries. */
    public static JsonObject componentShapeless(String namespace, String id, Stack result,
            Ingredient... ingredients) {
        // The same one-to-nine bound as ingredientList, repeated here because these entries are
        // Ingredient objects rather than id strings.
        if (ingredients.length == 0) {
            throw new DejsonException(id + " has no ingredients");
        }
        if (ingredients.length > GRID * GRID) {
            throw new DejsonException(id + " has " + ingredients.length
                    + " ingredients and the grid holds " + (GRID * GRID));
        }
        JsonArray list = new JsonArray();
        for (Ingredient ingredient : ingredients) {
            // A null entry gets a DejsonException naming the recipe rather than a
            // NullPointerException from ingredient.json.
            if (ingredient == null) {
                throw new DejsonException(id + " has a missing ingredient");
            }
            list.add(ingredient.json(id));
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "hbm:component_shapeless");
        recipe.addProperty("category", "misc");
        recipe.add("ingredients", list);
        recipe.add("result", result.json(id));
        return declare(namespace, id, recipe);
    }

    public static JsonObject componentSmelt(String namespace, String id, Ingredient ingredient,
            Stack result, double experience) {
        // Unlike smelt, the ingredient is written as an object so its component, fluid and
        // remainder rules carry through. The cookingtime is cooking's 200.
        JsonObject recipe = cooking("hbm:component_smelting", id, experience);
        recipe.add("ingredient", ingredient.json(id));
        recipe.add("result", result.json(id));
        return declare(namespace, id, recipe);
    }

    public static JsonObject copyShapeless(String namespace, String id, String result,
            String copyFrom, String... ingredients) {
        // The ingredients are checked first, then copyFrom must equal one of them exactly as
        // written. "#c:ingots" does not match "c:ingots", because requireIngredient returns the
        // string unchanged, '#' included.
        JsonArray list = ingredientList(id, ingredients);
        String carried = requireIngredient(copyFrom);
        boolean present = false;
        for (int i = 0; i < list.size(); i++) {
            present |= carried.equals(list.get(i).getAsString());
        }
        if (!present) {
            throw new DejsonException(id + " copies components from " + copyFrom
                    + ", which is not one of its ingredients");
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "hbm:component_copy_shapeless");
        recipe.addProperty("category", "misc");
        recipe.add("ingredients", list);
        recipe.addProperty("copy_from", carried);
        recipe.add("result", stack(result).json(id));
        return declare(namespace, id, recipe);
    }

    /** A recipe that carries nothing but its type. */
    public static JsonObject special(String namespace, String id, String type) {
        // Only the type string is checked and written. There is no key, pattern, ingredients or
        // result.
        Models.requireId(type, "recipe type");
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        return declare(namespace, id, recipe);
    }

    // ---- fragments ------------------------------------------------------------

    /** A shape. One string a row, spaces are empty, symbols name ingredients. */
    public static String[] rows(String... rows) {
        // Returns the varargs array itself, so the caller can write a pattern inline as
        // rows("###", " S ").
        return rows;
    }

    public static Stack stack(String id) {
        // Starts from an empty immutable map. with() goes through plus, which copies into a new
        // LinkedHashMap, so this map is never written to.
        return new Stack(id, 1, Map.of());
    }

    public static Stack stack(String id, int count) {
        return new Stack(id, count, Map.of());
    }

    public static Ingredient item(String id) {
        // One item id, with no components, no exclusions, no remainder, no fluid (amount 0), no
        // potion, and degrade off.
        return new Ingredient(List.of(id), Map.of(), List.of(), null, null, 0, null, false);
    }

    /** Any of these, the way a tag is any of what it holds. */
    public static Ingredient anyOf(String... ids) {
        // An empty list is rejected here. List.of also throws NullPointerException on a null id.
        if (ids.length == 0) {
            throw new DejsonException("anyOf was given no ids");
        }
        return new Ingredient(List.of(ids), Map.of(), List.of(), null, null, 0, null, false);
    }

    public static Ingredient tag(String tag) {
        // The '#' is kept in the id. Ingredient.json strips it only to check the rest as an id.
        if (!tag.startsWith("#")) {
            throw new DejsonException("tag '" + tag + "' has no leading #");
        }
        return anyOf(tag);
    }

    public static Ingredient fluid(String fluid, int amount) {
        // A fluid ingredient has no item ids, so name() shows it as fluid@amount in error
        // messages. An amount of 0 or less is rejected.
        if (fluid == null || fluid.isEmpty()) {
            throw new DejsonException("fluid ingredient names no fluid");
        }
        if (amount <= 0) {
            throw new DejsonException("fluid ingredient " + fluid + " holds " + amount);
        }
        return new Ingredient(List.of(), Map.of(), List.of(), null, fluid, amount, null, false);
    }

    public static Key key(String symbol, Ingredient ingredient) {
        // A component-aware Key: ingredient set, plain left null.
        if (ingredient == null) {
            throw new DejsonException("symbol '" + symbol + "' was given no ingredient");
        }
        return new Key(symbol, ingredient, null);
    }

    public static String path(String namespace, String id) {
        // The combined namespace:id is checked as one id. For "ex" and "steel_block" the path is
        // data/ex/recipe/steel_block.json.
        Models.requireId(namespace + ":" + id, "recipe");
        return "data/" + namespace + "/recipe/" + id + ".json";
    }

    // ---- values ---------------------------------------------------------------

    /** A stack: what a slot holds. Carries components by value. */
    public static final class Stack {

        /**
         * The item id, checked only when json() runs.
         */
        private final String id;
        private final int count;
        /**
         * Component name to value: an Integer, a String or a deep-copied JsonObject, in the order
         * they were added.
         */
        private final Map<String, Object> components;

        /**
         * Built only by Crafting.stack and by the with methods.
         */
        private Stack(String id, int count, Map<String, Object> components) {
            this.id = id;
            this.count = count;
            this.components = components;
        }

        /**
         * Each with returns a new Stack. plus rejects a component name that is already set, so
         * each component can be given only once along a chain.
         */
        public Stack with(String component, int value) {
            return new Stack(id, count, plus(components, component, Integer.valueOf(value)));
        }

        public Stack with(String component, String value) {
            if (value == null || value.isEmpty()) {
                throw new DejsonException(id + " is given an empty value for " + component);
            }
            return new Stack(id, count, plus(components, component, value));
        }

        /**
         * The object is deep-copied so later changes to the caller's JsonObject do not reach this
         * stack.
         */
        public Stack with(String component, JsonObject value) {
            if (value == null || value.size() == 0) {
                throw new DejsonException(id + " is given an empty value for " + component);
            }
            return new Stack(id, count, plus(components, component, value.deepCopy()));
        }

        /**
         * Validation happens here, when a recipe embeds the stack, and recipe is the id used in
         * the message. count 1 is left implicit. A count of 4 gives {"id": ..., "count": 4}, and
         * any components follow.
         */
        private JsonObject json(String recipe) {
            Models.requireId(id, "result");
            if (count < 1) {
                throw new DejsonException(recipe + " produces " + count + " of " + id);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            if (count != 1) {
                json.addProperty("count", count);
            }
            if (!components.isEmpty()) {
                json.add("components", componentMap(components));
            }
            return json;
        }
    }

    /** An ingredient with optional component, fluid, remainder and potion rules. */
    public static final class Ingredient {

        /**
         * Item ids or '#'-prefixed tags. Empty for a fluid ingredient.
         */
        private final List<String> ids;
        private final Map<String, Object> components;
        /**
         * Components whose presence disqualifies an item, in the order given to without.
         */
        private final List<String> absent;
        private final String remainder;
        private final String fluid;
        /**
         * Fluid amount. Meaningful only when fluid is set, and 0 otherwise.
         */
        private final int amount;
        private final String potion;
        /**
         * Emitted as "degrade": true when set. It counts as one of the three mutually exclusive
         * remainder rules.
         */
        private final boolean degrade;

        private Ingredient(List<String> ids, Map<String, Object> components,
                List<String> absent, String remainder, String fluid, int amount,
                String potion, boolean degrade) {
            this.ids = ids;
            this.components = components;
            this.absent = absent;
            this.remainder = remainder;
            this.fluid = fluid;
            this.amount = amount;
            this.potion = potion;
            this.degrade = degrade;
        }

        /**
         * Label for error messages: the first id, or for a fluid ingredient the fluid and amount,
         * e.g. ex:water@1000.
         */
        private String name() {
            return ids.isEmpty() ? fluid + "@" + amount : ids.get(0);
        }

        /**
         * Like Stack.with, each call copies the components through plus and keeps every other
         * field.
         */
        public Ingredient with(String component, int value) {
            return new Ingredient(ids, plus(components, component, Integer.valueOf(value)),
                    absent, remainder, fluid, amount, potion, degrade);
        }

        public Ingredient with(String component, String value) {
            if (value == null || value.isEmpty()) {
                throw new DejsonException(name() + " is given an empty value for " + component);
            }
            return new Ingredient(ids, plus(components, component, value),
                    absent, remainder, fluid, amount, potion, degrade);
        }

        /** This ingredient does not fit an item that carries that component. */
        public Ingredient without(String... components) {
            // Works on a copy of the current list, so the receiver is unchanged. A name repeated
            // within one call or across calls throws. The stored list is an immutable copy.
            List<String> absent = new ArrayList<>(this.absent);
            for (String component : components) {
                Models.requireId(component, "component");
                if (absent.contains(component)) {
                    throw new DejsonException(name() + " excludes " + component + " twice");
                }
                absent.add(component);
            }
            return new Ingredient(ids, this.components, List.copyOf(absent),
                    remainder, fluid, amount, potion, degrade);
        }

        /** The item left behind when this ingredient is used. */
        public Ingredient remainder(String id) {
            // Sets or replaces the remainder id. Conflicts with fluid or degrade are caught only
            // in json().
            Models.requireId(id, "remainder");
            return new Ingredient(ids, components, absent, id, fluid, amount, potion, degrade);
        }

        public Ingredient potion(String potion) {
            Models.requireId(potion, "potion");
            return new Ingredient(ids, components, absent, remainder, fluid, amount, potion, degrade);
        }

        /**
         * Turns degrade on and keeps every other field. Like remainder, a conflict with fluid or
         * remainder shows up only in json().
         */
        public Ingredient degrade() {
            return new Ingredient(ids, components, absent, remainder, fluid, amount, potion, true);
        }

        /**
         * Deferred checks run first: each id is checked with any '#' stripped, then no component
         * may be both required and excluded.
         */
        private JsonObject json(String recipe) {
            for (String id : ids) {
                Models.requireId(id.startsWith("#") ? id.substring(1) : id, "ingredient");
            }
            for (String component : absent) {
                if (components.containsKey(component)) {
                    throw new DejsonException(recipe + " wants " + name()
                            + " both carrying and without " + component);
                }
            }
            // Fluid, remainder and degrade each count 1, and more than one is an error. For
            // example, fluid("ex:water", 250).degrade() sums to 2 and throws.
            if ((fluid != null ? 1 : 0) + (remainder != null ? 1 : 0) + (degrade ? 1 : 0) > 1) {
                throw new DejsonException(recipe + " gives " + name() + " more than one remainder rule");
            }
            JsonObject json = new JsonObject();
            // Only non-empty or set fields are written, so a plain item ingredient becomes just
            // {"items": [id]}.
            if (!ids.isEmpty()) {
                JsonArray items = new JsonArray();
                ids.forEach(items::add);
                json.add("items", items);
            }
            if (!components.isEmpty()) {
                json.add("components", componentMap(components));
            }
            if (!absent.isEmpty()) {
                JsonArray excluded = new JsonArray();
                absent.forEach(excluded::add);
                json.add("absent_components", excluded);
            }
            if (remainder != null) {
                json.addProperty("remainder", remainder);
            }
            if (fluid != null) {
                json.addProperty("fluid", fluid);
                json.addProperty("fluid_amount", amount);
            }
            if (potion != null) {
                json.addProperty("potion", potion);
            }
            if (degrade) {
                json.addProperty("degrade", true);
            }
            return json;
        }
    }

    /** One symbol: vanilla when {@link #plain} is set, component-aware otherwise. */
    public static final class Key {

        /**
         * A single character. The length and not-a-space check happens in keyed, not here.
         */
        private final String symbol;
        private final Ingredient ingredient;
        /**
         * Exactly one of ingredient and plain is non-null. shaped builds Keys with plain set, and
         * key() builds them with ingredient set.
         */
        private final String plain;

        private Key(String symbol, Ingredient ingredient, String plain) {
            this.symbol = symbol;
            this.ingredient = ingredient;
            this.plain = plain;
        }
    }

    // ---- the parts ------------------------------------------------------------

    private static JsonObject shapedRecipe(String type, String namespace, String id, Stack result,
            String[] pattern, List<Key> keys) {
        // The key is built and checked against the pattern before the pattern itself is checked
        // for size and raggedness.
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.addProperty("category", "misc");
        recipe.add("key", keyed(id, pattern, keys));
        recipe.add("pattern", patternOf(id, pattern));
        recipe.add("result", result.json(id));
        return declare(namespace, id, recipe);
    }

    /**
     * Shared by the smelting, blasting and component smelting recipes. Negative experience is
     * rejected before any JSON is built.
     */
    private static JsonObject cooking(String type, String id, double experience) {
        if (experience < 0.0) {
            throw new DejsonException(id + " smelts for " + experience + " experience");
        }
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.addProperty("category", "misc");
        recipe.addProperty("cookingtime", 200);
        recipe.addProperty("experience", experience);
        return recipe;
    }

    /**
     * The pattern needs 1 to 3 rows, every row as wide as the first, and each row 1 to 3 wide.
     */
    private static JsonArray patternOf(String id, String[] rows) {
        if (rows == null || rows.length == 0) {
            throw new DejsonException(id + " has no pattern");
        }
        if (rows.length > GRID) {
            throw new DejsonException(id + " is " + rows.length + " rows tall");
        }
        JsonArray pattern = new JsonArray();
        for (String row : rows) {
            // The width match is tested before the size limit. For {"##", "#"} the second row
            // fails as ragged, while {"####"} passes this test and fails as too wide.
            if (row.length() != rows[0].length()) {
                throw new DejsonException(id + " has a ragged pattern: '"
                        + rows[0] + "' is " + rows[0].length() + " wide and '" + row
                        + "' is " + row.length());
            }
            if (row.isEmpty() || row.length() > GRID) {
                throw new DejsonException(id + " has a row " + row.length() + " wide: '" + row + "'");
            }
            pattern.add(row);
        }
        return pattern;
    }

    /**
     * Three passes. Every symbol must be one non-space character, defined once. Every non-space
     * character in the pattern must be defined. Every defined symbol must appear in the pattern.
     */
    private static JsonObject keyed(String id, String[] pattern, List<Key> keys) {
        JsonObject key = new JsonObject();
        for (Key entry : keys) {
            if (entry.symbol.length() != 1 || entry.symbol.charAt(0) == ' ') {
                throw new DejsonException(id + " has '" + entry.symbol
                        + "' as a pattern symbol; a symbol is one character and not a space");
            }
            if (key.has(entry.symbol)) {
                throw new DejsonException(id + " defines '" + entry.symbol + "' twice");
            }
            if (entry.ingredient != null) {
                key.add(entry.symbol, entry.ingredient.json(id));
            } else {
                key.addProperty(entry.symbol, entry.plain);
            }
        }
        for (String row : pattern) {
            for (int i = 0; i < row.length(); i++) {
                // Taking one character as a String lets it be looked up directly among the key's
                // member names.
                String symbol = row.substring(i, i + 1);
                if (!" ".equals(symbol) && !key.has(symbol)) {
                    throw new DejsonException(id + " uses '" + symbol
                            + "' in its pattern and does not say what it is");
                }
            }
        }
        // Unused symbols are rejected too. Pattern {"# ", "S#"} with keys '#', 'S' and 'X' fails
        // on 'X'.
        for (Key entry : keys) {
            boolean used = false;
            for (String row : pattern) {
                used |= row.contains(entry.symbol);
            }
            if (!used) {
                throw new DejsonException(id + " defines '" + entry.symbol
                        + "' and its pattern never uses it");
            }
        }
        return key;
    }

    /**
     * Checks the count first (1 to 9), then each id through requireIngredient. The ids are kept as
     * given, '#' included.
     */
    private static JsonArray ingredientList(String id, String[] ingredients) {
        if (ingredients.length == 0) {
            throw new DejsonException(id + " has no ingredients");
        }
        if (ingredients.length > GRID * GRID) {
            throw new DejsonException(id + " has " + ingredients.length
                    + " ingredients and the grid holds " + (GRID * GRID));
        }
        JsonArray list = new JsonArray();
        for (String ingredient : ingredients) {
            list.add(requireIngredient(ingredient));
        }
        return list;
    }

    /**
     * Never changes the map it is given. It checks the component name, rejects a duplicate name,
     * and returns a new LinkedHashMap, which keeps components in the order they were added.
     */
    private static <V> Map<String, V> plus(Map<String, V> components, String component, V value) {
        Models.requireId(component, "component");
        if (components.containsKey(component)) {
            throw new DejsonException(component + " is given a value twice");
        }
        Map<String, V> plus = new LinkedHashMap<>(components);
        plus.put(component, value);
        return plus;
    }

    /**
     * Numbers are written as JSON numbers, JsonElements are deep-copied in, and anything else is
     * written as its String.valueOf text.
     */
    private static JsonObject componentMap(Map<String, ?> components) {
        JsonObject json = new JsonObject();
        components.forEach((key, value) -> {
            if (value instanceof Number number) {
                json.addProperty(key, number);
            } else if (value instanceof JsonElement element) {
                json.add(key, element.deepCopy());
            } else {
                json.addProperty(key, String.valueOf(value));
            }
        });
        return json;
    }

    /** Gates the recipe on another mod's presence, for every loader at once. */
    public static JsonObject whenModLoaded(JsonObject recipe, String modId) {
        // Adding ":mod" lets the id rules of Models.requireId check the bare mod id. Any one of
        // the three condition fields already present aborts, so conditions are never merged.
        Models.requireId(modId + ":mod", "mod id");
        if (recipe.has("neoforge:conditions") || recipe.has("conditions")
                || recipe.has("fabric:load_conditions")) {
            throw new DejsonException("a recipe for " + modId + " already carries load conditions");
        }
        JsonObject neo = new JsonObject();
        neo.addProperty("type", "neoforge:mod_loaded");
        neo.addProperty("modid", modId);
        JsonArray neoList = new JsonArray();
        neoList.add(neo);
        recipe.add("neoforge:conditions", neoList);

        // The same gate in Forge's un-namespaced field.
        JsonObject forge = new JsonObject();
        forge.addProperty("type", "forge:mod_loaded");
        forge.addProperty("modid", modId);
        JsonArray forgeList = new JsonArray();
        forgeList.add(forge);
        recipe.add("conditions", forgeList);

        // Fabric takes a list of mod ids under "values". Here the list holds this one mod.
        JsonObject fabric = new JsonObject();
        fabric.addProperty("condition", "fabric:all_mods_loaded");
        JsonArray values = new JsonArray();
        values.add(modId);
        fabric.add("values", values);
        JsonArray fabricList = new JsonArray();
        fabricList.add(fabric);
        recipe.add("fabric:load_conditions", fabricList);
        return recipe;
    }

    /**
     * Marks the recipe with the flag literals it requires, under
     * {@code golem:requires}. A leading {@code !} negates a flag.
     */
    public static JsonObject requires(JsonObject recipe, String... literals) {
        // At least one flag is required, and the field can be set only once. Each literal may have
        // one leading '!'. "!ex" is accepted, while "!" and "!!ex" are rejected. Literals are
        // stored as given, '!' included.
        if (literals.length == 0) {
            throw new DejsonException("a recipe requires no flag");
        }
        if (recipe.has("golem:requires")) {
            throw new DejsonException("a recipe already carries golem:requires");
        }
        JsonArray list = new JsonArray();
        for (String literal : literals) {
            String name = literal.startsWith("!") ? literal.substring(1) : literal;
            if (name.isEmpty() || name.startsWith("!")) {
                throw new DejsonException("bad recipe flag literal " + literal);
            }
            list.add(literal);
        }
        recipe.add("golem:requires", list);
        return recipe;
    }

    /** Attaches a copy of a legacy result tag to the recipe. */
    public static JsonObject legacyResultTag(JsonObject recipe, JsonObject tag) {
        // Null or empty tags are rejected. A deep copy is stored so later changes to the caller's
        // object do not reach the recipe.
        if (tag == null || tag.size() == 0) {
            throw new DejsonException("an empty legacy result tag");
        }
        recipe.add("legacy_result_tag", tag.deepCopy());
        return recipe;
    }

    private static JsonObject declare(String namespace, String id, JsonObject recipe) {
        // Every recipe factory ends here, so each recipe path is checked by path before it is
        // registered.
        return Data.declare(path(namespace, id), recipe);
    }

    private static JsonObject result(String id, int count) {
        // The result id also serves as the recipe name in Stack.json's error messages.
        return stack(id, count).json(id);
    }

    private static String requireIngredient(String ingredient) {
        // A tag reference keeps its '#'. Only the part after it is checked as an id, and the
        // original string is returned.
        Models.requireId(ingredient.startsWith("#") ? ingredient.substring(1) : ingredient, "ingredient");
        return ingredient;
    }
}
