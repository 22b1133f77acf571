/*
 * Feeds one PressPlugin through each JeiViewer entry point in JEI's order: categories, recipes,
 * catalysts, GUI handlers, recipe transfers and finally the runtime. It then checks what each JEI
 * registration received. Every check compares against the JEI recipe type that JeiViewer.type
 * wraps around the plugin's own type, confirming that all the registrations share that one type.
 */
package dev.golem.core.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.golem.core.viewer.PressPlugin;

import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import org.junit.jupiter.api.Test;

class JeiViewerTest {
    @Test
    void aViewerPluginReachesEachJeiRegistrationAndItsHiddenStackLeavesTheList() {
        PressPlugin plugin = new PressPlugin("jei");
        // JEI's phases, each handed on by a dependent's @JeiPlugin as its one line.
        IRecipeCategoryRegistration categories = new IRecipeCategoryRegistration();
        JeiViewer.categories(categories, plugin);
        IRecipeRegistration recipes = new IRecipeRegistration();
        JeiViewer.recipes(recipes, plugin);
        IRecipeCatalystRegistration stations = new IRecipeCatalystRegistration();
        JeiViewer.stations(stations, plugin);
        IGuiHandlerRegistration screens = new IGuiHandlerRegistration();
        JeiViewer.clickAreas(screens, plugin);
        IRecipeTransferRegistration transfers = new IRecipeTransferRegistration();
        JeiViewer.transfers(transfers, plugin);
        IJeiRuntime runtime = new IJeiRuntime();
        JeiViewer.runtime(runtime, plugin);

        // unwrap exposes the JEI recipe type that stands for the plugin's type.
        IRecipeType<PressPlugin.Press> type = JeiViewer.type(plugin.type).unwrap();
        assertEquals(type, categories.categories.get(0).getRecipeType());
        // The plugin's recipe collection is registered under that type unchanged.
        assertEquals(plugin.recipes, recipes.recipes.get(type));
        // The plugin's station becomes the only catalyst for the type.
        assertEquals(List.of(plugin.station), stations.stations.get(type));
        // The single click area covers just this recipe type.
        assertEquals(List.of(type), screens.clickAreas.get(0).types());
        // The press menu gets exactly one transfer entry, with a null menu type and the slot
        // ranges shown.
        assertEquals(new IRecipeTransferRegistration.SlotRanges(PressPlugin.PressMenu.class, null, type, 0, 2, 2, 2),
                transfers.transfers.get(0));
        // Once the runtime arrives, the plugin's hidden stack is removed from JEI's ingredient
        // list.
        assertEquals(List.of(plugin.hidden), runtime.getIngredientManager().removed);
    }
}
