package dev.golem.core.kubejs;

import com.google.gson.JsonElement;

import dev.golem.core.Ids;
import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeTables;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declares a typed KubeJS recipe schema for every Golem Core recipe table. See {@link ScriptsPlugin}.
 */
final class TableSchemas {
    private static final Logger LOGGER = LoggerFactory.getLogger("Golem Core scripts");

    private TableSchemas() {
    }

    static void register(RecipeSchemaRegistry registry) {
        int count = 0;
        for (RecipeTables.Table<?> table : RecipeTables.all()) {
            // A table whose schema fails is logged and skipped. The remaining tables are still
            // registered.
            try {
                registry.register(Ids.parse(table.id()), schema(table));
                count++;
            } catch (RuntimeException e) {
                LOGGER.error("No KubeJS recipe schema for table {}", table.id(), e);
            }
        }
        // The count includes only tables that registered successfully, not all tables.
        LOGGER.info("Registered {} recipe table schema(s) with KubeJS", count);
    }

    /**
     * Builds {@code table}'s typed KubeJS schema, with every field a function and every optional
     * field defaulted.
     *
     * <p>Required fields are declared first and optionals after, since KubeJS expects every
     * required key to precede every optional one.
     */
    static RecipeSchema schema(RecipeTables.Table<?> table) {
        // Two passes keep the declared order within each group. For example, fields a (optional),
        // b, c (optional), d become b, d, a, c.
        List<RecipeFields.Field> ordered = new ArrayList<>();
        for (RecipeFields.Field field : table.fields().fields()) {
            if (!field.isOptional()) {
                ordered.add(field);
            }
        }
        for (RecipeFields.Field field : table.fields().fields()) {
            if (field.isOptional()) {
                ordered.add(field);
            }
        }

        List<RecipeKey<?>> keys = new ArrayList<>(ordered.size());
        for (RecipeFields.Field field : ordered) {
            keys.add(key(table.id(), field));
        }
        return new RecipeSchema(keys.toArray(RecipeKey[]::new));
    }

    private static RecipeKey<JsonElement> key(String table, RecipeFields.Field field) {
        RecipeKey<JsonElement> key = new FieldComponent(table, field).key(field.name(), role(field.role()));
        // Callable under the field's name and each of its aliases.
        List<String> functions = new ArrayList<>(1 + field.aliases().size());
        functions.add(field.name());
        functions.addAll(field.aliases());
        key.functionNames(functions);
        if (field.isOptional()) {
            // A field with a fallback is written with that value even when a script never sets it.
            // Without a fallback the field is simply optional and left unset.
            if (field.fallback() != null) {
                key.optional(field.fallback()).alwaysWrite();
            } else {
                key.defaultOptional();
            }
        }
        return key;
    }

    private static ComponentRole role(RecipeFields.Role role) {
        // The switch is exhaustive. A new Role constant will not compile until it is mapped here.
        return switch (role) {
            case INPUT -> ComponentRole.INPUT;
            case OUTPUT -> ComponentRole.OUTPUT;
            case OTHER -> ComponentRole.OTHER;
        };
    }
}
