// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.component.RecipeComponentType, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.component;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A kind of recipe component, registered by id. */
public class RecipeComponentType<T> {
    public static final ResourceKey<Registry<RecipeComponentType<?>>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("kubejs", "recipe_component_type"));

    public static ResourceKey<RecipeComponentType<?>> key(Identifier id) {
        return ResourceKey.create(REGISTRY_KEY, id);
    }
}
