package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BiConsumer;

/**
 * Loot tables for blocks, registered on the Data side.
 *
 * <p>The common shapes are one call each. Everything goes through
 * {@link Data#declare}, and every table carries a {@code random_sequence}.
 */
public final class Drops {

    private static final String ITEM = "minecraft:item";

    private Drops() {}

    /** Drops itself but only when not broken by an explosion — the everyday case. */
    public static JsonObject self(String namespace, String block) {
        // The survives_explosion condition sits on the pool, so an explosion drops nothing at all.
        return table(namespace, block, pool(conditions(survivesExplosion()), entry(item(namespace, block))));
    }

    /** Always drops itself, even from an explosion. */
    public static JsonObject selfAlways(String namespace, String block) {
        // No pool conditions, so explosions drop the block too.
        return table(namespace, block, pool(null, entry(item(namespace, block))));
    }

    /** Drops nothing when broken. */
    public static JsonObject nothing(String namespace, String block) {
        // This builds the table by hand because table() always adds exactly one pool, and this
        // table needs none.
        JsonObject loot = new JsonObject();
        loot.addProperty("type", "minecraft:block");
        loot.add("pools", new JsonArray());
        loot.addProperty("random_sequence", sequence(namespace, block));
        return Data.declare(path(namespace, block), loot);
    }

    /** Drops a different item, e.g. a crop dropping its produce rather than its plant. */
    public static JsonObject only(String namespace, String block, String drop) {
        return table(namespace, block, pool(conditions(survivesExplosion()), entry(drop)));
    }

    /** Drops itself, two when the slab is double. */
    public static JsonObject slab(String namespace, String block) {
        JsonObject doubled = new JsonObject();
        doubled.addProperty("function", "minecraft:set_count");
        doubled.addProperty("add", false);
        // add=false makes 2 replace the count instead of adding to it. The condition reads the
        // slab's own "type" state.
        doubled.addProperty("count", 2.0);
        doubled.add("conditions", conditions(blockStateProperty(item(namespace, block), "type", "double")));

        // There is no survives_explosion here; explosion_decay runs after the count and thins the
        // stack instead.
        return table(namespace, block, pool(null,
                entry(item(namespace, block), functions(doubled, function("minecraft:explosion_decay")))));
    }

    /**
     * Drops itself with the given components copied from its block entity.
     *
     * @param components data components whose values survive, e.g. {@code minecraft:custom_data}
     */
    public static JsonObject container(String namespace, String block, String... components) {
        // Requiring at least one component keeps a copy_components function with an empty include
        // list out of the table.
        if (components == null || components.length == 0) {
            throw new DejsonException(item(namespace, block) + " copies no components; use self(...)");
        }
        JsonArray include = new JsonArray();
        for (String component : components) {
            Models.requireId(component, "component");
            include.add(component);
        }
        JsonObject copy = new JsonObject();
        copy.addProperty("function", "minecraft:copy_components");
        copy.addProperty("source", "block_entity");
        copy.add("include", include);

        return table(namespace, block, pool(null, entry(item(namespace, block), functions(copy))));
    }

    /** Requires a silk-touch tool and drops nothing otherwise. */
    public static JsonObject silkTouchOnly(String namespace, String block) {
        JsonObject entry = entry(item(namespace, block));
        // The silk condition sits on the entry, so without silk touch the pool rolls and yields
        // nothing.
        entry.add("conditions", conditions(silkTouch()));
        return table(namespace, block, pool(null, entry));
    }

    /**
     * Silk touch gives the block itself, anything else gives {@code drop}.
     *
     * <p>Fortune applies to the fallback only.
     */
    public static JsonObject ore(String namespace, String block, String drop) {
        return silkOr(namespace, block, drop, functions(fortuneBonus(), explosionDecay()));
    }

    /** Like {@link #ore} but drops a counted stack of {@code drop}. */
    public static JsonObject ore(String namespace, String block, String drop, int min, int max) {
        // Order matters: the count is set first, Fortune then adds to it, and decay applies last.
        return silkOr(namespace, block, drop, functions(count(min, max), fortuneBonus(), explosionDecay()));
    }

    /** Like {@link #ore} but without fortune scaling. */
    public static JsonObject oreNoFortune(String namespace, String block, String drop, int min, int max) {
        return silkOr(namespace, block, drop, functions(count(min, max), explosionDecay()));
    }

    /**
     * Drops {@code drop} scaled by Fortune's {@code ore_drops} formula, with no
     * silk-touch branch.
     */
    public static JsonObject oreDrops(String namespace, String block, String drop) {
        JsonObject bonus = new JsonObject();
        bonus.addProperty("function", "minecraft:apply_bonus");
        bonus.addProperty("enchantment", "minecraft:fortune");
        bonus.addProperty("formula", "minecraft:ore_drops");

        // There is no survives_explosion and no silk branch; explosion_decay alone thins the drop
        // in explosions.
        return table(namespace, block,
                pool(null, entry(drop, functions(bonus, explosionDecay()))));
    }

    /**
     * Silk touch gives the block itself; anything else gives a counted stack of
     * {@code drop} that Fortune multiplies with {@code ore_drops}.
     */
    public static JsonObject oreMultiplied(String namespace, String block, String drop, int min, int max) {
        return silkOr(namespace, block, drop, countThenMultiply(min, max));
    }

    /**
     * A counted stack of {@code drop} that Fortune multiplies with
     * {@code ore_drops}, without a silk-touch branch.
     */
    public static JsonObject dropsMultiplied(String namespace, String block, String drop, int min, int max) {
        return table(namespace, block, pool(null,
                entry(drop, countThenMultiply(min, max))));
    }

    /**
     * Silk touch gives the block itself; otherwise {@code rare} drops with the
     * given chance, and failing that a counted stack of {@code drop}.
     */
    public static JsonObject oreOrRare(String namespace, String block, String drop, int min, int max,
                                       String rare, double chance) {
        // Both bounds are strict. A chance of 0 could never drop the rare item, and 1 would always
        // drop it so the counted drop could never be reached. NaN fails both comparisons and is
        // rejected too.
        if (!(chance > 0.0 && chance < 1.0)) {
            throw new DejsonException(item(namespace, block) + " rare chance " + chance + " is not in (0, 1)");
        }
        JsonObject silk = new JsonObject();
        silk.addProperty("type", ITEM);
        silk.add("conditions", conditions(silkTouch()));
        silk.addProperty("name", item(namespace, block));

        JsonObject random = new JsonObject();
        random.addProperty("condition", "minecraft:random_chance");
        random.addProperty("chance", chance);
        JsonObject rareEntry = entry(rare, functions(explosionDecay()));
        rareEntry.add("conditions", conditions(random));

        // An alternatives entry takes the first child whose conditions pass. Silk comes first so
        // it wins, then the rare roll, then the unconditional counted drop.
        JsonArray children = new JsonArray();
        children.add(silk);
        children.add(rareEntry);
        children.add(entry(drop, functions(count(min, max), explosionDecay())));

        JsonObject alternatives = new JsonObject();
        alternatives.addProperty("type", "minecraft:alternatives");
        alternatives.add("children", children);

        return table(namespace, block, pool(null, alternatives));
    }

    /**
     * Drops itself only when a blockstate property matches.
     *
     * <p>When the property does not match the block drops nothing at all.
     */
    public static JsonObject selfWhen(String namespace, String block, String property, String value) {
        JsonObject entry = entry(item(namespace, block));
        entry.add("conditions", conditions(blockStateProperty(item(namespace, block), property, value)));
        // Two gates apply: the pool is skipped in an explosion, and the entry requires the
        // property to match.
        return table(namespace, block, pool(conditions(survivesExplosion()), entry));
    }

    /** Drops {@code drop} with a flat chance. */
    public static JsonObject chance(String namespace, String block, String drop, double chance) {
        // Both bounds are strict, since 0 never drops and 1 is simply self-like; NaN is rejected
        // as well.
        if (!(chance > 0.0 && chance < 1.0)) {
            throw new DejsonException(item(namespace, block) + " drop chance " + chance + " is not in (0, 1)");
        }
        JsonObject random = new JsonObject();
        random.addProperty("condition", "minecraft:random_chance");
        random.addProperty("chance", chance);
        JsonObject entry = entry(drop);
        entry.add("conditions", conditions(random));
        return table(namespace, block, pool(conditions(survivesExplosion()), entry));
    }

    /** Drops a fixed number of several items, one pool each. */
    public static JsonObject stacks(String namespace, String block, Object... dropThenCount) {
        // Arguments must come as drop, count pairs, for example ("golem:gear", 2, "golem:bolt",
        // 1). An odd count or no arguments is rejected.
        if (dropThenCount.length == 0 || dropThenCount.length % 2 != 0) {
            throw new DejsonException(item(namespace, block) + " stacks() takes drop/count pairs");
        }
        JsonArray pools = new JsonArray();
        for (int i = 0; i < dropThenCount.length; i += 2) {
            // A drop that is not a String, or a count that is not an Integer, throws
            // ClassCastException here.
            String drop = (String) dropThenCount[i];
            int count = (Integer) dropThenCount[i + 1];
            if (count < 1) {
                throw new DejsonException(drop + " count " + count + " drops nothing");
            }
            JsonObject setCount = new JsonObject();
            setCount.addProperty("function", "minecraft:set_count");
            setCount.addProperty("count", count);
            // Each stack gets its own pool, so every listed item drops together instead of one
            // being chosen.
            pools.add(pool(null, entry(drop, functions(setCount))));
        }
        JsonObject loot = new JsonObject();
        loot.addProperty("type", "minecraft:block");
        loot.add("pools", pools);
        loot.addProperty("random_sequence", sequence(namespace, block));
        return Data.declare(path(namespace, block), loot);
    }

    /**
     * Either of two drops, chosen at harvest by whether a golem requirement holds.
     *
     * <p>Each callback declares a table for the block, which is taken back and
     * merged: the pools of the first are gated on {@code requires}, those of the
     * second on its negation.
     *
     * @param requires  the golemcore requirement that selects {@code whenSet}
     * @param whenSet   declares the drop used when the requirement holds
     * @param otherwise declares the drop used when it does not
     */
    public static JsonObject either(String namespace, String block, String requires,
            BiConsumer<String, String> whenSet, BiConsumer<String, String> otherwise) {
        // Negation strips or adds a single leading '!': "x" becomes "!x", "!x" becomes "x", and
        // "!!x" becomes "!x".
        String negated = requires.startsWith("!") ? requires.substring(1) : "!" + requires;
        String path = path(namespace, block);

        JsonArray pools = new JsonArray();
        // Each callback declares a table at this same path. Taking it right after its callback
        // keeps the two declarations apart before the merged table is declared at that path.
        whenSet.accept(namespace, block);
        gatePools(Data.take(path), requires, pools);
        otherwise.accept(namespace, block);
        gatePools(Data.take(path), negated, pools);

        JsonObject loot = new JsonObject();
        loot.addProperty("type", "minecraft:block");
        loot.add("pools", pools);
        loot.addProperty("random_sequence", sequence(namespace, block));
        return Data.declare(path, loot);
    }

    /**
     * Takes every pool a table holds and stamps each of them with the gate.
     *
     * <p>Per pool rather than per entry, because the requirement belongs to the
     * whole drop.
     */
    private static void gatePools(JsonObject table, String literal, JsonArray out) {
        JsonArray literals = new JsonArray();
        literals.add(literal);
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "golemcore:requires");
        condition.add("requires", literals);

        for (JsonElement element : table.getAsJsonArray("pools")) {
            // The pool is copied and its existing conditions are kept. The gate is appended, so it
            // applies in addition to them.
            JsonObject pool = element.getAsJsonObject().deepCopy();
            JsonArray conditions = pool.has("conditions") ? pool.getAsJsonArray("conditions") : new JsonArray();
            // Each pool gets its own copy of the gate rather than sharing one JsonObject across
            // pools.
            conditions.add(condition.deepCopy());
            pool.add("conditions", conditions);
            out.add(pool);
        }
    }

    // ------------------------------------------------------------------ paths

    /** The data-resource path every loot table id is derived from. */
    public static String path(String namespace, String block) {
        Models.requireId(item(namespace, block), "block");
        // For ("golem", "lamp") this gives "data/golem/loot_table/blocks/lamp.json", matching
        // sequence() "golem:blocks/lamp".
        return "data/" + namespace + "/loot_table/blocks/" + block + ".json";
    }

    // ------------------------------------------------------------------ internals

    /**
     * The silk-touch fallback shape: a Silk branch carrying the block itself, then
     * the fallback entry. Shared by the silk-conditional tables so the branch is
     * written once.
     */
    private static JsonObject silkOr(String namespace, String block, String drop, JsonArray dropFunctions) {
        JsonObject silk = new JsonObject();
        silk.addProperty("type", ITEM);
        silk.add("conditions", conditions(silkTouch()));
        silk.addProperty("name", item(namespace, block));

        JsonArray children = new JsonArray();
        children.add(silk);
        children.add(entry(drop, dropFunctions));

        JsonObject alternatives = new JsonObject();
        alternatives.addProperty("type", "minecraft:alternatives");
        alternatives.add("children", children);

        return table(namespace, block, pool(null, alternatives));
    }

    private static JsonObject table(String namespace, String block, JsonObject pool) {
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject loot = new JsonObject();
        loot.addProperty("type", "minecraft:block");
        loot.add("pools", pools);
        loot.addProperty("random_sequence", sequence(namespace, block));
        return Data.declare(path(namespace, block), loot);
    }

    private static JsonObject pool(JsonArray poolConditions, JsonObject... entries) {
        JsonObject pool = new JsonObject();
        // Every pool rolls exactly once, with no extra rolls from luck.
        pool.addProperty("bonus_rolls", 0.0);
        pool.addProperty("rolls", 1.0);
        if (poolConditions != null) {
            pool.add("conditions", poolConditions);
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            list.add(entry);
        }
        pool.add("entries", list);
        return pool;
    }

    private static JsonObject entry(String drop) {
        Models.requireId(drop, "drop");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", ITEM);
        entry.addProperty("name", drop);
        return entry;
    }

    private static JsonObject entry(String drop, JsonArray entryFunctions) {
        JsonObject entry = entry(drop);
        entry.add("functions", entryFunctions);
        return entry;
    }

    private static JsonArray functions(JsonObject... list) {
        JsonArray functions = new JsonArray();
        for (JsonObject function : list) {
            functions.add(function);
        }
        return functions;
    }

    private static JsonArray conditions(JsonObject... list) {
        JsonArray array = new JsonArray();
        for (JsonObject condition : list) {
            array.add(condition);
        }
        return array;
    }

    // ------------------------------------------------------------------ functions

    private static JsonObject function(String name) {
        JsonObject function = new JsonObject();
        function.addProperty("function", name);
        return function;
    }

    private static JsonObject explosionDecay() {
        return function("minecraft:explosion_decay");
    }

    private static JsonObject count(int min, int max) {
        // A minimum of 0 is allowed, so a roll may give nothing, and min == max gives a fixed
        // count. Example: 2..4 gives a uniform 2.0 to 4.0.
        if (min < 0 || max < min) {
            throw new DejsonException("a drop count of " + min + ".." + max + " is not a range");
        }
        JsonObject uniform = new JsonObject();
        uniform.addProperty("type", "minecraft:uniform");
        uniform.addProperty("min", (double) min);
        uniform.addProperty("max", (double) max);

        JsonObject setCount = new JsonObject();
        setCount.addProperty("function", "minecraft:set_count");
        setCount.addProperty("add", false);
        setCount.add("count", uniform);
        return setCount;
    }

    /** Sets the base count, then scales it by fortune. */
    private static JsonArray countThenMultiply(int min, int max) {
        JsonArray list = new JsonArray();
        // A single forced drop has no range to roll, and a set_count of its own
        // would only re-state what the pool already gives.
        if (min != 1 || max != 1) {
            list.add(count(min, max));
        }
        JsonObject bonus = new JsonObject();
        bonus.addProperty("function", "minecraft:apply_bonus");
        bonus.addProperty("enchantment", "minecraft:fortune");
        bonus.addProperty("formula", "minecraft:ore_drops");
        list.add(bonus);
        list.add(explosionDecay());
        return list;
    }

    private static JsonObject fortuneBonus() {
        JsonObject parameters = new JsonObject();
        // With uniform_bonus_count and a multiplier of 1, each Fortune level adds up to one extra
        // item.
        parameters.addProperty("bonusMultiplier", 1);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("function", "minecraft:apply_bonus");
        bonus.addProperty("enchantment", "minecraft:fortune");
        bonus.addProperty("formula", "minecraft:uniform_bonus_count");
        bonus.add("parameters", parameters);
        return bonus;
    }

    // ------------------------------------------------------------------ conditions

    private static JsonObject survivesExplosion() {
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:survives_explosion");
        return condition;
    }

    private static JsonObject silkTouch() {
        JsonObject levels = new JsonObject();
        // Any silk-touch level of 1 or more passes.
        levels.addProperty("min", 1);
        JsonObject enchantment = new JsonObject();
        enchantment.addProperty("enchantments", "minecraft:silk_touch");
        enchantment.add("levels", levels);
        JsonArray enchantments = new JsonArray();
        enchantments.add(enchantment);
        JsonObject predicates = new JsonObject();
        predicates.add("minecraft:enchantments", enchantments);
        JsonObject predicate = new JsonObject();
        predicate.add("predicates", predicates);

        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:match_tool");
        condition.add("predicate", predicate);
        return condition;
    }

    private static JsonObject blockStateProperty(String block, String property, String value) {
        JsonObject properties = new JsonObject();
        // The state value is matched as a string, for example type = "double".
        properties.addProperty(property, value);
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:block_state_property");
        condition.addProperty("block", block);
        condition.add("properties", properties);
        return condition;
    }

    private static String item(String namespace, String block) {
        return namespace + ":" + block;
    }

    private static String sequence(String namespace, String block) {
        return namespace + ":blocks/" + block;
    }
}
