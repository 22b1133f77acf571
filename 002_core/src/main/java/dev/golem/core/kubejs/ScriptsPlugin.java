package dev.golem.core.kubejs;

import dev.golem.core.platform.ModEntries;
import dev.golem.core.script.Scripts;
import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;

/**
 * KubeJS plugin for Golem Core scripts. See {@link Events}.
 */
public final class ScriptsPlugin implements KubeJSPlugin {
    @Override
    public void init() {
        // KubeJS calls init before the registry hooks below. Events.INSTANCE is therefore
        // installed before registerEvents and registerBindings use it.
        ModEntries.ensureDeclared();
        Events.install();
    }

    @Override
    public void initStartup() {
        Scripts.startupScriptsLoaded();
    }

    @Override
    public void registerEvents(EventGroupRegistry registry) {
        // The event groups and the bindings are both registered from the same Events instance.
        Events.INSTANCE.register(registry);
    }

    @Override
    public void registerBindings(BindingRegistry bindings) {
        Events.INSTANCE.bind(bindings);
    }

    /** Registers the per-field recipe component used by the table schemas. */
    @Override
    public void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
        // Every table schema key is built from FieldComponent, so this component type must be
        // registered.
        registry.register(FieldComponent.TYPE, FieldComponent.MAP_CODEC);
    }

    /** Registers a typed recipe schema for every recipe table. */
    @Override
    public void registerRecipeSchemas(RecipeSchemaRegistry registry) {
        TableSchemas.register(registry);
    }
}
