/*
 * Starts Core's NeoForge entry point as a client before the tests and sets the dist to dedicated
 * server after them, since FMLEnvironment's dist is global state. The single test registers a
 * press plugin's JEI categories and runtime, then asks the harness's jei query for the category
 * rows. It also holds a key through the harness and checks the registered mapping, and checks that
 * an unknown query kind answers with the list of known kinds.
 */
package dev.golem.core.harness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.golem.core.client.KeyMappings;
import dev.golem.core.jei.JeiViewer;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.viewer.PressPlugin;

import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A harness driving the started client: it asks the registered queries and holds keys. */
class HarnessTest {
    @BeforeAll
    static void startOnClient() {
        FMLEnvironment.setDist(Dist.CLIENT);
        // Constructing the entry point with a fresh mod bus runs Core's startup, which registers
        // the harness queries used below.
        new NeoForgeEntrypoint(BusBuilder.builder().markerType(IModBusEvent.class).build());
    }

    @AfterAll
    static void backToServer() {
        FMLEnvironment.setDist(Dist.DEDICATED_SERVER);
    }

    @Test
    void jeiIsAskedAHeldKeyHoldsItsMappingAndAnUnknownKindNamesTheKinds() {
        PressPlugin plugin = new PressPlugin("harness");
        IRecipeCategoryRegistration registration = new IRecipeCategoryRegistration();
        JeiViewer.categories(registration, plugin);
        IJeiRuntime runtime = new IJeiRuntime();
        // JEI's runtime holds the categories its plugins registered.
        registration.categories.forEach(category -> runtime.getRecipeManager().categories.put(category.getRecipeType(), category));
        JeiViewer.runtime(runtime, plugin);
        // The jei query answers with a categories array; its first row carries the category's id
        // and title.
        JsonObject row = Harness.query("jei", new JsonObject()).getAsJsonArray("categories").get(0).getAsJsonObject();
        assertEquals(plugin.type.id(), row.get("id").getAsString());
        assertEquals("Press", row.get("title").getAsString());

        // Registers a mapping on key code 71, which starts released.
        KeyMappings.Mapping grab = KeyMappings.register("harnesstest", "key.harnesstest.grab", 71, "tools");
        assertFalse(KeyMappings.isHeld(grab));
        // Marks code 71 as held through the harness, with no real input.
        Harness.key(71, true);
        assertTrue(KeyMappings.isHeld(grab));

        // Even the unknown kind "nothing" gets an answer: a kinds array that includes jei.
        assertTrue(Harness.query("nothing", new JsonObject()).getAsJsonArray("kinds").contains(new JsonPrimitive("jei")));
    }
}
