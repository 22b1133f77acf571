package dev.golem.core.world;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * The ordered fields of one recipe.
 */
public final class RecipeFields {

    /**
     * The kind of value a field carries.
     *
     * <p>The kind decides the field's default role: inputs, outputs or other.</p>
     */
    public enum Kind {
        ITEM_IN,
        ITEM_OUT,
        FLUID_IN,
        FLUID_OUT,
        INT,
        LONG,
        DOUBLE,
        BOOLEAN,
        STRING,
        /** Any registry's entry, serialized by its id. */
        ID,
        JSON
    }

    /** The tab a field lands on, derived from its kind by default. */
    public enum Role { INPUT, OUTPUT, OTHER;

        /**
         * Only item and fluid kinds get a tab of their own; every value kind, including ID and
         * JSON, lands on OTHER.
         */
        static Role of(final Kind kind) {
            return switch (kind) {
                case ITEM_IN, FLUID_IN -> INPUT;
                case ITEM_OUT, FLUID_OUT -> OUTPUT;
                default                  -> OTHER;
            };
        }
    }

    /** One item input: its id, whether it is a tag, and the count. */
    public record ItemIn(String id, boolean tag, int count) {}

    /** One item output: its id, how many, and an optional chance. */
    public record ItemOut(String id, int count, @Nullable Float chance) {}

    /** One fluid: its id and amount. */
    public record FluidAmount(String id, int amount) {}

    /** A custom JSON writer and reader for a field's value. */
    public interface Shape {

        JsonElement write(Object value);

        @Nullable Object read(JsonElement json);

    }

    /** One declared field. */
    public record Field(
        String name,
        Kind kind,
        Role role,
        boolean isList,
        boolean isOptional,
        @Nullable JsonElement fallback,
        @Nullable Shape shape,
        List<String> aliases
    ) {

        /**
         * Name, kind and role are required. Fallback and shape may be null. Aliases are copied, so
         * later changes to the caller's list do not reach the field.
         */
        public Field {
            Objects.requireNonNull(name);
            Objects.requireNonNull(kind);
            Objects.requireNonNull(role);
            aliases = List.copyOf(aliases);
        }

        /**
         * Each modifier returns a new field and leaves this one unchanged.
         */
        public Field list() {
            return new Field(name, kind, role, true, isOptional, fallback, shape, aliases);
        }

        public Field optional() {
            return new Field(name, kind, role, isList, true, fallback, shape, aliases);
        }

        /** Optional, with a fallback value used when absent. */
        public Field optional(final JsonElement fallback) {
            return new Field(name, kind, role, isList, true, fallback, shape, aliases);
        }

        public Field shape(final Shape shape) {
            return new Field(name, kind, role, isList, isOptional, fallback, shape, aliases);
        }

        /**
         * Overrides the role derived from the kind, e.g. an ITEM_IN moved to OTHER.
         */
        public Field role(final Role role) {
            return new Field(name, kind, role, isList, isOptional, fallback, shape, aliases);
        }

        /** Additional names for the field. */
        public Field alias(final String... names) {
            // Names are appended in order, and duplicates among them are kept as given.
            final List<String> all = new ArrayList<>(aliases);

            all.addAll(List.of(names));

            return new Field(name, kind, role, isList, isOptional, fallback, shape, all);
        }
    }

    /**
     * A required, single field whose role follows from its kind.
     */
    public static Field field(final String name, final Kind kind) {
        // For example, field("time", Kind.INT) is single, required, has no fallback and takes role
        // OTHER.
        return new Field(name, kind, Role.of(kind), false, false, null, null, List.of());
    }

    private final List<Field> fields;

    private RecipeFields(final List<Field> fields) {
        // Copied so the declaration never changes; every add or removal builds a new instance.
        this.fields = List.copyOf(fields);
    }

    /** An empty declaration. */
    public static RecipeFields of() {
        return new RecipeFields(List.of());
    }

    public RecipeFields add(final Field field) {
        // Only primary names are compared; an alias matching another field's name is accepted.
        for (final Field existing : fields) {
            if (existing.name().equals(field.name())) {
                throw new IllegalArgumentException("Field " + field.name() + " stated twice");
            }
        }

        final List<Field> all = new ArrayList<>(fields);

        all.add(field);

        return new RecipeFields(all);
    }

    /** Appends every field of another declaration. */
    public RecipeFields addAll(final RecipeFields more) {
        // Stops at the first duplicate name, and this declaration is left unchanged because each
        // add builds a new one.
        RecipeFields result = this;

        for (final Field field : more.fields) {
            result = result.add(field);
        }

        return result;
    }

    public RecipeFields without(final String name) {
        final List<Field> all = new ArrayList<>(fields);

        // Removing a name that is not declared yields an equal copy rather than an error.
        all.removeIf(field -> field.name().equals(name));

        return new RecipeFields(all);
    }

    public List<Field> fields() {
        return fields;
    }

    /**
     * Matches primary names only; aliases are not searched. Null when no field has the name.
     */
    public @Nullable Field get(final String name) {
        for (final Field field : fields) {
            if (field.name().equals(name)) {
                return field;
            }
        }

        return null;
    }

}
