package dev.golem.core.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;

/**
 * Loot tables for mobs, authored as JSON data. This is a {@link DataSource} over
 * {@code loot_table/entities}.
 *
 * The helpers below build the pieces of those documents.
 */
public abstract class EntityLootData extends DataSource<JsonObject> {
    protected EntityLootData() {
        super("loot_table/entities");
    }

    @Override
    public JsonElement encode(JsonObject row, HolderLookup.Provider registries) {
        // Rows are already JSON, so the same object is written out as-is.
        return row;
    }

    @Override
    public JsonObject decode(JsonElement json, HolderLookup.Provider registries) {
        // Throws when the element is not an object.
        return json.getAsJsonObject();
    }

    /**
     * Registers a creeper table: the given pools plus a music disc pool that only drops when a
     * skeleton did the killing.
     */
    protected final void creeper(String type, JsonObject... drops) {
        JsonObject discItem = new JsonObject();
        discItem.addProperty("type", "minecraft:tag");
        discItem.addProperty("name", "minecraft:creeper_drop_music_discs");
        discItem.addProperty("expand", true);
        JsonObject skeleton = new JsonObject();
        // The leading # makes this an entity type tag match rather than a single type.
        skeleton.addProperty("type", "#minecraft:skeletons");
        // The disc pool always comes last, after the given pools in their order. Example: two
        // drops give three pools, with the disc pool at index 2.
        JsonObject[] pools = new JsonObject[drops.length + 1];
        System.arraycopy(drops, 0, pools, 0, drops.length);
        // The condition is on the attacker, so the disc drops only when the killer matches the
        // skeletons tag.
        pools[pools.length - 1] = pool(discItem, entityProperties("attacker", skeleton));
        register(type, table(pools));
    }

    /** An entity table made of {@code pools}. */
    protected static JsonObject table(JsonObject... pools) {
        JsonArray arr = new JsonArray();
        for (JsonObject pool : pools) arr.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:entity");
        table.add("pools", arr);
        return table;
    }

    /** A one-roll pool with a single entry. {@code conditions} are all ANDed by the game. */
    protected static JsonObject pool(JsonObject entry, JsonObject... conditions) {
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject pool = new JsonObject();
        // There is exactly one roll per pool, with no extra rolls from luck.
        pool.addProperty("rolls", 1);
        pool.addProperty("bonus_rolls", 0);
        pool.add("entries", entries);
        // An empty conditions list is left out rather than written as an empty array.
        if (conditions.length > 0) pool.add("conditions", array(conditions));
        return pool;
    }

    /** A drop of {@code item}, with {@code functions} applied in order. */
    protected static JsonObject item(String item, JsonObject... functions) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", item);
        // An empty functions list is left out in the same way.
        if (functions.length > 0) entry.add("functions", array(functions));
        return entry;
    }

    /**
     * The first of {@code a} (gated by {@code condition}) and {@code b} that applies: entries are
     * ordered, so {@code b} happens whenever {@code a} did not.
     */
    protected static JsonObject alternatives(JsonObject a, JsonObject condition, JsonObject b) {
        // This changes a itself and replaces any conditions key it already had, so an entry passed
        // here should not be reused elsewhere.
        a.add("conditions", array(condition));
        JsonObject alt = new JsonObject();
        alt.addProperty("type", "minecraft:alternatives");
        // a comes first in children, which makes b the fallback.
        alt.add("children", array(a, b));
        return alt;
    }

    // Numbers, each with an explicit type.

    /** A function setting the count to {@code value} (or adding it, when {@code add} is set). */
    protected static JsonObject setCount(JsonObject value) {
        JsonObject f = new JsonObject();
        f.addProperty("function", "minecraft:set_count");
        f.add("count", value);
        return f;
    }

    /** Adds {@code 0..lootingLevel} to the count. */
    protected static JsonObject addLooting(boolean playerOnly) {
        // Picks a number from 0 up to the Looting level, which add then adds to the current count.
        // Example: Looting 3 adds 0 to 3 items, and no Looting adds 0.
        JsonObject f = setCount(uniform(constant(0), looting(1, 0, playerOnly)));
        f.addProperty("add", true);
        return f;
    }

    protected static JsonObject constant(int value) {
        JsonObject n = new JsonObject();
        n.addProperty("type", "minecraft:constant");
        n.addProperty("value", value);
        return n;
    }

    protected static JsonObject uniform(JsonObject min, JsonObject max) {
        JsonObject n = new JsonObject();
        n.addProperty("type", "minecraft:uniform");
        n.add("min", min);
        n.add("max", max);
        return n;
    }

    /** {@code add + factor * lootingLevel}, rolled at the kill; defaults are left out. */
    protected static JsonObject looting(int factor, int add, boolean playerOnly) {
        JsonObject n = new JsonObject();
        n.addProperty("type", "golemcore:looting");
        // Defaults match the codec's optional fields, so omitting them decodes to the same values.
        if (factor != 1) n.addProperty("factor", factor);
        if (add != 0) n.addProperty("add", add);
        if (playerOnly) n.addProperty("player_only", true);
        return n;
    }

    // Conditions

    /** A predicate about an entity in the context, such as {@code "this"} or {@code "attacker"}. */
    protected static JsonObject entityProperties(String entity, JsonObject predicate) {
        JsonObject c = new JsonObject();
        c.addProperty("condition", "minecraft:entity_properties");
        c.addProperty("entity", entity);
        c.add("predicate", predicate);
        return c;
    }

    protected static JsonObject killedByPlayer() {
        JsonObject c = new JsonObject();
        c.addProperty("condition", "minecraft:killed_by_player");
        return c;
    }

    protected static JsonObject not(JsonObject term) {
        JsonObject c = new JsonObject();
        c.addProperty("condition", "minecraft:inverted");
        c.add("term", term);
        return c;
    }

    /** The entity is on fire right now. */
    protected static JsonObject onFire() {
        JsonObject flags = new JsonObject();
        flags.addProperty("is_on_fire", true);
        JsonObject predicate = new JsonObject();
        predicate.add("flags", flags);
        return entityProperties("this", predicate);
    }

    protected static JsonObject randomChance(float chance) {
        JsonObject c = new JsonObject();
        c.addProperty("condition", "minecraft:random_chance");
        c.addProperty("chance", chance);
        return c;
    }

    /** A uniform roll in {@code [0, 199]} that is at most {@code 4 + lootingLevel} of a player killer. */
    protected static JsonObject rareDrop() {
        JsonObject range = new JsonObject();
        // The range has only a max, so the roll passes when it is at most 4 plus Looting. Example:
        // no Looting lets 5 of 200 values pass (2.5%), and Looting 3 lets 8 pass (4%).
        range.add("max", looting(1, 4, true));
        JsonObject c = new JsonObject();
        c.addProperty("condition", "minecraft:value_check");
        c.add("value", uniform(constant(0), constant(199)));
        c.add("range", range);
        return c;
    }

    protected static JsonArray array(JsonObject... items) {
        JsonArray arr = new JsonArray();
        for (JsonObject item : items) arr.add(item);
        return arr;
    }
}
