/*
 * Checks the KubeJS side of the script bridge. The plugin class named in the kubejs.plugins.txt
 * resource is built reflectively, and a script event group declared through Scripts must appear
 * both as a registered event group and as a binding of the same name. A Java record posted through
 * that event reaches script listeners as a PayloadEvent whose record components read as JS
 * properties. Work queued with Scripts.onStartupScriptsLoaded is shown to wait for initStartup.
 * The remaining tests drive FieldComponent, which reads and rewrites recipe JSON fields through
 * matches, wrap and replace, against one-item filters built by matching.
 */
package dev.golem.core.kubejs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.golem.core.Ids;
import dev.golem.core.script.ScriptEvent;
import dev.golem.core.script.Scripts;
import dev.golem.core.world.RecipeFields;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.event.EventGroupWrapper;
import dev.latvian.mods.kubejs.event.KubeEvent;
import dev.latvian.mods.kubejs.recipe.RecipeScriptContext;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ItemMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.util.RegistryOpsContainer;
import dev.latvian.mods.rhino.Context;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

import org.junit.jupiter.api.Test;

/** KubeJS loading the plugin named in kubejs.plugins.txt, in its order. */
class ScriptsPluginTest {
    /**
     * Payload posted through the script event; the event's toString is compared with this record's
     * default toString form.
     */
    record Hit(String target, int amount) {}

    @Test
    void declaredGroupsReachScriptsWithThePayloadsProperties() throws Exception {
        // The resource holds one class name; trim drops surrounding whitespace and a trailing
        // newline so Class.forName receives only the name.
        String named;
        try (var in = ScriptsPluginTest.class.getResourceAsStream("/kubejs.plugins.txt")) {
            named = new String(in.readAllBytes()).trim();
        }
        // The cast fails the test with a ClassCastException if the file names a class that is not
        // a ScriptsPlugin.
        ScriptsPlugin plugin = (ScriptsPlugin) Class.forName(named).getDeclaredConstructor().newInstance();
        // The group and its server event are declared before init and registerEvents run, and the
        // test relies on that order for kjsprof to appear in the registry.
        ScriptEvent<Hit> hit = Scripts.group("kjsprof").server("hit", Hit.class);
        plugin.init();
        EventGroupRegistry groups = new EventGroupRegistry();
        plugin.registerEvents(groups);
        BindingRegistry bindings = new BindingRegistry(ScriptType.SERVER);
        plugin.registerBindings(bindings);
        // orElseThrow fails the test when no group named kjsprof was registered.
        EventGroup group = groups.groups().stream().filter(g -> g.name().equals("kjsprof")).findFirst().orElseThrow();
        // The binding of the same name must wrap a group equal to the one registered for events,
        // not a separate one.
        assertEquals(group, assertInstanceOf(EventGroupWrapper.class, bindings.bindings().get("kjsprof")).group());

        List<KubeEvent> seen = new ArrayList<>();
        // Listening on the SERVER script type matches the server(...) declaration; every event
        // handed to this handler is captured in seen.
        group.getHandlers().get("hit").listen(ScriptType.SERVER, seen::add);
        // The post reaches the listener before it returns, so seen.get(0) is already filled on the
        // next line.
        hit.post(new Hit("zombie", 3));
        PayloadEvent event = assertInstanceOf(PayloadEvent.class, seen.get(0));
        // convertJavaToJs yields a scriptable object; its amount property must come back as the
        // Integer 3 taken from the record.
        assertEquals(3, event.convertJavaToJs(new Context(), null, null).get(new Context(), "amount", null));
        assertEquals("Hit[target=zombie, amount=3]", event.toString());
    }

    @Test
    void workWaitsForTheStartupScripts() {
        List<String> ran = new ArrayList<>();
        // The task is queued and not run, because the startup scripts have not been marked loaded
        // yet.
        Scripts.onStartupScriptsLoaded(() -> ran.add("queued"));
        assertTrue(ran.isEmpty());
        // initStartup drains the queue, and the list shows the queued task ran exactly once.
        new ScriptsPlugin().initStartup();
        assertEquals(List.of("queued"), ran);
    }

    /** A filter asking for one item, as {@code replaceInput} and input filters hand it over. */
    static ReplacementMatchInfo matching(Item wanted) {
        // Both overloads test for the wanted item only: a stack by its item, an ingredient by
        // whether it accepts a one-item stack of it.
        return new ReplacementMatchInfo(new ItemMatch() {
            @Override
            public boolean matches(RecipeMatchContext cx, ItemStack stack, boolean exact) {
                return stack.is(wanted);
            }

            @Override
            public boolean matches(RecipeMatchContext cx, Ingredient ingredient, boolean exact) {
                // Because the ingredient is probed with the wanted item, a multi-item or tag
                // ingredient that includes it also matches.
                return ingredient.test(new ItemStack(wanted));
            }
        }, false);
    }

    @Test
    void itemFieldsMatchByItemAndAnyListEntry() {
        // Loading Items registers the items the values name.
        ReplacementMatchInfo match = matching(Items.BARRIER);
        // The constructor reference implements the context's single abstract method, building a
        // new RegistryOpsContainer on each call.
        RecipeMatchContext cx = RegistryOpsContainer::new;
        FieldComponent one = new FieldComponent("kjsprof:press", RecipeFields.field("result", RecipeFields.Kind.ITEM_OUT));
        // An ITEM_OUT field accepts the object form with id and count; only the id decides the
        // match.
        assertTrue(one.matches(cx, JsonParser.parseString("{\"id\":\"minecraft:barrier\",\"count\":2}"), match));
        // The plain string form is parsed as well, here naming an item the filter does not want.
        assertFalse(one.matches(cx, JsonParser.parseString("\"minecraft:crafting_table\""), match));
        FieldComponent list = new FieldComponent("kjsprof:press", RecipeFields.field("results", RecipeFields.Kind.ITEM_OUT).list());
        // With list(), the field holds an array and matches when any entry matches, even though
        // the first entry does not.
        assertTrue(list.matches(cx, JsonParser.parseString("[\"minecraft:crafting_table\",\"minecraft:barrier\"]"), match));
        FieldComponent input = new FieldComponent("kjsprof:press", RecipeFields.field("input", RecipeFields.Kind.ITEM_IN));
        // An ITEM_IN field reads an item id string as an ingredient.
        assertTrue(input.matches(cx, JsonParser.parseString("\"minecraft:barrier\""), match));
        assertFalse(input.matches(cx, JsonParser.parseString("\"minecraft:crafting_table\""), match));
        // An entry naming an item nobody registered matches nothing.
        assertFalse(input.matches(cx, JsonParser.parseString("\"kjsprof:nothing\""), match));
    }

    @Test
    void scriptInputsOfTwoItemsOrATagMatchTheirItemsAndAreReplaced() {
        // Three items are registered under fresh ids so the test alone decides which tag holds
        // which item.
        Item ore = Registry.register(BuiltInRegistries.ITEM, Ids.of("kjsprof", "ore"), new Item(new Item.Properties()));
        Item slag = Registry.register(BuiltInRegistries.ITEM, Ids.of("kjsprof", "slag"), new Item(new Item.Properties()));
        Item stone = Registry.register(BuiltInRegistries.ITEM, Ids.of("kjsprof", "stone"), new Item(new Item.Properties()));
        // Only ore is bound to the ores tag, so the tag input below matches ore but not slag.
        BuiltInRegistries.ITEM.get(Ids.of("kjsprof", "ore")).orElseThrow()
                .bindTags(List.of(TagKey.create(Registries.ITEM, Ids.of("kjsprof", "ores"))));
        // Hands out a new Rhino Context and a new RegistryOpsContainer on every call, for wrap and
        // replace below.
        RecipeScriptContext cx = new RecipeScriptContext() {
            @Override
            public Context cx() {
                return new Context();
            }

            @Override
            public RegistryOpsContainer ops() {
                return new RegistryOpsContainer();
            }
        };
        FieldComponent input = new FieldComponent("kjsprof:press", RecipeFields.field("input", RecipeFields.Kind.ITEM_IN));

        // wrap turns a two-item Ingredient into the field's JSON, which must still match each of
        // its items and nothing else.
        JsonElement both = input.wrap(cx, Ingredient.of(ore, slag));
        assertTrue(input.matches(cx, both, matching(ore)));
        assertTrue(input.matches(cx, both, matching(slag)));
        assertFalse(input.matches(cx, both, matching(stone)));
        // Replacing a matched input swaps out the whole ingredient, so ore is dropped along with
        // slag and only the new id remains.
        assertEquals(JsonParser.parseString("\"kjsprof:stone\""), input.replace(cx, both, matching(slag), "kjsprof:stone"));
        // A SizedIngredient wraps to an object holding the ingredient and its count.
        JsonElement counted = input.wrap(cx, new SizedIngredient(Ingredient.of(ore, slag), 2));
        // A replacement given as an id keeps the original count of 2.
        assertEquals(JsonParser.parseString("{\"ingredient\":\"kjsprof:stone\",\"count\":2}"), input.replace(cx, counted, matching(slag), "kjsprof:stone"));
        // A replacement given as an ItemStack brings its own count, so 3 replaces the original 2.
        assertEquals(JsonParser.parseString("{\"ingredient\":\"kjsprof:stone\",\"count\":3}"), input.replace(cx, counted, matching(slag), new ItemStack(stone, 3)));

        // A string starting with # wraps to the tag reference itself, not to the items currently
        // in the tag.
        JsonElement tag = input.wrap(cx, "#kjsprof:ores");
        assertEquals(JsonParser.parseString("\"#kjsprof:ores\""), tag);
        // A tag input matches by the tag's members as bound above: ore is in it, slag is not.
        assertTrue(input.matches(cx, tag, matching(ore)));
        assertFalse(input.matches(cx, tag, matching(slag)));
    }
}
