// Stand-in for REI: me.shedaniel.rei.api.common.category.CategoryIdentifier, only what Golem Core uses.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.resources.Identifier;

/** A display category's id; equal when the identifiers are. */
public final class CategoryIdentifier<T extends Display> {
    private final Identifier identifier;

    private CategoryIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public static <T extends Display> CategoryIdentifier<T> of(String namespace, String path) {
        return new CategoryIdentifier<>(Identifier.fromNamespaceAndPath(namespace, path));
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    @SuppressWarnings("unchecked")
    public <O extends Display> CategoryIdentifier<O> cast() {
        return (CategoryIdentifier<O>) this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CategoryIdentifier<?> that && identifier.equals(that.identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
