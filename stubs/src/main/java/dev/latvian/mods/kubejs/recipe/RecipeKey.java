// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.RecipeKey, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;

import java.util.List;

/** One named value of a recipe schema; keeps how scripts set it and whether it is optional. */
public class RecipeKey<T> {
    public final RecipeComponent<T> component;
    public final String name;
    public final ComponentRole role;
    public List<String> functionNames;
    public T optional;
    public boolean optionalSet;
    public boolean alwaysWrite;

    public RecipeKey(RecipeComponent<T> component, String name, ComponentRole role) {
        this.component = component;
        this.name = name;
        this.role = role;
        this.functionNames = List.of(name);
    }

    public RecipeKey<T> functionNames(List<String> names) {
        functionNames = List.copyOf(names);
        return this;
    }

    public RecipeKey<T> optional(T value) {
        optional = value;
        optionalSet = true;
        return this;
    }

    /** Optional without a value: left unset when a script does not set it. */
    public RecipeKey<T> defaultOptional() {
        optional = null;
        optionalSet = true;
        return this;
    }

    public RecipeKey<T> alwaysWrite() {
        alwaysWrite = true;
        return this;
    }
}
