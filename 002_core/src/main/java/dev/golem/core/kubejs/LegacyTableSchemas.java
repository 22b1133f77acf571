package dev.golem.core.kubejs;

import com.google.gson.JsonElement;

import dev.golem.core.Ids;
import dev.golem.core.world.RecipeFields;
import dev.golem.core.world.RecipeTables;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposes every registered recipe table to KubeJS as a recipe type, with one
 * {@link LegacyFieldComponent} key per table field.
 */
final class LegacyTableSchemas {
    private static final Logger LOGGER = LoggerFactory.getLogger("Golem Core scripts");

    private LegacyTableSchemas() {
    }

    static void register(RegisterRecipeSchemasEvent event) {
        int registered = 0;
        for (RecipeTables.Table<?> table : RecipeTables.all()) {
            try {
                // The table id must parse as a resource id. If it does not, the catch below skips
                // this table.
                event.register(Ids.parse(table.id()), schema(table));
                registered++;
            } catch (RuntimeException e) {
                // One failing table must not take the other tables down with it — skip it and say why.
                LOGGER.error("No KubeJS recipe schema for table {}", table.id(), e);
            }
        }
        LOGGER.info("Registered {} recipe table schema(s) with KubeJS", registered);
    }

    /**
     * Required fields come first and optional ones last; within each group the table's declaration
     * order is kept.
     */
    static RecipeSchema schema(RecipeTables.Table<?> table) {
        // KubeJS keys are positional, so required keys go first and scripts can leave trailing
        // optional arguments off.
        List<RecipeFields.Field> ordered = new ArrayList<>();
        for (var field : table.fields().fields()) {
            if (!field.isOptional()) {
                ordered.add(field);
            }
        }
        for (var field : table.fields().fields()) {
            if (field.isOptional()) {
                ordered.add(field);
            }
        }
        // Example: fields a (optional), b, c (optional) become keys b, a, c.
        List<RecipeKey<?>> keys = new ArrayList<>(ordered.size());
        for (var field : ordered) {
            keys.add(key(table.id(), field));
        }
        return new RecipeSchema(keys.toArray(RecipeKey<?>[]::new));
    }

    private static RecipeKey<JsonElement> key(String table, RecipeFields.Field field) {
        RecipeKey<JsonElement> key =
                new LegacyFieldComponent(table, field).key(field.name());

        // Accept the field's aliases as alternative names as well.
        for (String alias : field.aliases()) {
            // An alias equal to the name is skipped so the name is not registered twice as an
            // alternative.
            if (!alias.equals(field.name())) {
                key.alt(alias);
            }
        }

        // Write the value under the declared name.
        key.preferred(field.name());

        // Optional fields may be omitted in scripts.
        if (field.isOptional()) {
            // Optional fields accept an empty value as well as an omitted one.
            key.allowEmpty();
            if (field.fallback() != null) {
                // The field's own fallback is used and always written out.
                key.optional(field.fallback()).alwaysWrite();
            } else {
                // With no fallback of its own, the field takes KubeJS's default optional handling
                // and is not forced into the output.
                key.defaultOptional();
            }
        }
        return key;
    }
}
