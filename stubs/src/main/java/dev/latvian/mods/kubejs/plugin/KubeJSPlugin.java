// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.plugin.KubeJSPlugin, only what Golem Core uses.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;

/** A KubeJS plugin, named in a mod's {@code kubejs.plugins.txt}; KubeJS calls init first. */
public interface KubeJSPlugin {
    default void init() {
    }

    default void initStartup() {
    }

    default void registerEvents(EventGroupRegistry registry) {
    }

    default void registerBindings(BindingRegistry bindings) {
    }

    default void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
    }

    default void registerRecipeSchemas(RecipeSchemaRegistry registry) {
    }
}
