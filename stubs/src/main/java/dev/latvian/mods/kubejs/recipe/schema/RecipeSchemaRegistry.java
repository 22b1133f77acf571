// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry, only what Golem Core uses.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Where plugins register a schema per recipe type; keeps them. */
public class RecipeSchemaRegistry {
    private final Map<Identifier, RecipeSchema> schemas = new LinkedHashMap<>();

    public void register(Identifier id, RecipeSchema schema) {
        schemas.put(id, schema);
    }

    public Map<Identifier, RecipeSchema> schemas() {
        return schemas;
    }
}
