// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.component.RecipeComponent, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;

import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.RecipeScriptContext;
import dev.latvian.mods.kubejs.recipe.filter.RecipeMatchContext;
import dev.latvian.mods.kubejs.recipe.match.ReplacementMatchInfo;
import dev.latvian.mods.rhino.type.TypeInfo;

import net.minecraft.resources.ResourceKey;

/** One kind of value in a recipe: its codec, its script conversion, matching and replacing. */
public interface RecipeComponent<T> {
    ResourceKey<RecipeComponentType<?>> type();

    Codec<T> codec();

    TypeInfo typeInfo();

    T wrap(RecipeScriptContext cx, Object from);

    default boolean matches(RecipeMatchContext cx, T value, ReplacementMatchInfo match) {
        return false;
    }

    default T replace(RecipeScriptContext cx, T original, ReplacementMatchInfo match, Object with) {
        return original;
    }

    default boolean isEmpty(T value) {
        return value == null;
    }

    default boolean allowEmpty() {
        return false;
    }

    default RecipeKey<T> key(String name, ComponentRole role) {
        return new RecipeKey<>(this, name, role);
    }
}
