// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** Where plugins register component types with their codecs; keeps them. */
public class RecipeComponentTypeRegistry {
    private final Map<ResourceKey<RecipeComponentType<?>>, MapCodec<? extends RecipeComponent<?>>> types = new LinkedHashMap<>();

    public void register(ResourceKey<RecipeComponentType<?>> type, MapCodec<? extends RecipeComponent<?>> codec) {
        types.put(type, codec);
    }

    public Map<ResourceKey<RecipeComponentType<?>>, MapCodec<? extends RecipeComponent<?>>> types() {
        return types;
    }
}
