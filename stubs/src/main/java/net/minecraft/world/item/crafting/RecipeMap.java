// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.RecipeMap, only what Golem Core uses.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** Recipes by id, in the order given. */
public final class RecipeMap {
    public static final RecipeMap EMPTY = new RecipeMap(Map.of());

    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey) {
        this.byKey = byKey;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) byKey.put(holder.id(), holder);
        return new RecipeMap(byKey);
    }

    /**
     * A repeated id keeps its first position but holds the later recipe, while the game's builder
     * rejects duplicate ids.
     */
    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }
}
