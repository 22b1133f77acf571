package dev.golem.core.jei;

import dev.golem.core.Ids;

import mezz.jei.api.recipe.types.IRecipeType;

/**
 * Thin, generic wrapper around JEI's {@link IRecipeType} so consumers don't
 * have to import {@link IRecipeType} for every helper. Construction goes through
 * {@link #create}.
 */
public final class JeiRecipeType<T> {

    private final IRecipeType<T> delegate;

    /**
     * Private, so every instance comes from create.
     */
    private JeiRecipeType(IRecipeType<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Build a new viewer recipe type. The {@code (namespace, path)} tuple names the
     * category id; {@code recipeClass} is the recipe class of the type.
     */
    public static <T> JeiRecipeType<T> create(String namespace, String path, Class<T> recipeClass) {
        return new JeiRecipeType<>(IRecipeType.create(Ids.of(namespace, path), recipeClass));
    }

    /** JEI's native recipe-type handle. */
    public IRecipeType<T> unwrap() {
        return delegate;
    }

    @Override
    public boolean equals(Object other) {
        // Equality follows the wrapped JEI type, so two wrappers built from the same id and class
        // compare equal.
        return other instanceof JeiRecipeType<?> that && delegate.equals(that.delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
