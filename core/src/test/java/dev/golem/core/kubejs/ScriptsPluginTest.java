package dev.golem.core.kubejs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.golem.core.script.ScriptEvent;
import dev.golem.core.script.Scripts;
import dev.golem.core.world.RecipeFields;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.event.EventGroupWrapper;
import dev.latvian.mods.kubejs.event.KubeEvent;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ItemMatch;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.util.RegistryOpsContainer;
import dev.latvian.mods.rhino.Context;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

/** KubeJS loading the plugin named in kubejs.plugins.txt, in its order. */
class ScriptsPluginTest {
    record Hit(String target, int amount) {}

    @Test
    void declaredGroupsReachScriptsWithThePayloadsProperties() throws Exception {
        String named;
        try (var in = ScriptsPluginTest.class.getResourceAsStream("/kubejs.plugins.txt")) {
            named = new String(in.readAllBytes()).trim();
        }
        ScriptsPlugin plugin = (ScriptsPlugin) Class.forName(named).getDeclaredConstructor().newInstance();
        ScriptEvent<Hit> hit = Scripts.group("kjsprof").server("hit", Hit.class);
        plugin.init();
        EventGroupRegistry groups = new EventGroupRegistry();
        plugin.registerEvents(groups);
        BindingRegistry bindings = new BindingRegistry(ScriptType.SERVER);
        plugin.registerBindings(bindings);
        EventGroup group = groups.groups().stream().filter(g -> g.name().equals("kjsprof")).findFirst().orElseThrow();
        assertEquals(group, assertInstanceOf(EventGroupWrapper.class, bindings.bindings().get("kjsprof")).group());

        List<KubeEvent> seen = new ArrayList<>();
        group.getHandlers().get("hit").listen(ScriptType.SERVER, seen::add);
        hit.post(new Hit("zombie", 3));
        PayloadEvent event = assertInstanceOf(PayloadEvent.class, seen.get(0));
        assertEquals(3, event.convertJavaToJs(new Context(), null, null).get(new Context(), "amount", null));
        assertEquals("Hit[target=zombie, amount=3]", event.toString());
    }

    @Test
    void workWaitsForTheStartupScripts() {
        List<String> ran = new ArrayList<>();
        Scripts.onStartupScriptsLoaded(() -> ran.add("queued"));
        assertTrue(ran.isEmpty());
        new ScriptsPlugin().initStartup();
        assertEquals(List.of("queued"), ran);
    }

    @Test
    void itemFieldsMatchByItemAndAnyListEntry() {
        // Loading Items registers the items the values name.
        Item wanted = Items.BARRIER;
        ItemMatch barrier = new ItemMatch() {
            @Override
            public boolean matches(RecipeMatchContext cx, ItemStack stack, boolean exact) {
                return stack.is(wanted);
            }

            @Override
            public boolean matches(RecipeMatchContext cx, Ingredient ingredient, boolean exact) {
                return ingredient.test(new ItemStack(wanted));
            }
        };
        RecipeMatchContext cx = RegistryOpsContainer::new;
        ReplacementMatchInfo match = new ReplacementMatchInfo(barrier, false);
        FieldComponent one = new FieldComponent("kjsprof:press", RecipeFields.field("result", RecipeFields.Kind.ITEM_OUT));
        assertTrue(one.matches(cx, JsonParser.parseString("{\"id\":\"minecraft:barrier\",\"count\":2}"), match));
        assertFalse(one.matches(cx, JsonParser.parseString("\"minecraft:crafting_table\""), match));
        FieldComponent list = new FieldComponent("kjsprof:press", RecipeFields.field("results", RecipeFields.Kind.ITEM_OUT).list());
        assertTrue(list.matches(cx, JsonParser.parseString("[\"minecraft:crafting_table\",\"minecraft:barrier\"]"), match));
        FieldComponent input = new FieldComponent("kjsprof:press", RecipeFields.field("input", RecipeFields.Kind.ITEM_IN));
        assertTrue(input.matches(cx, JsonParser.parseString("\"minecraft:barrier\""), match));
        assertFalse(input.matches(cx, JsonParser.parseString("\"minecraft:crafting_table\""), match));
    }
}
