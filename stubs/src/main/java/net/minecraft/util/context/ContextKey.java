// Stand-in for Minecraft 26.1: net.minecraft.util.context.ContextKey, only what Golem Core uses.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/** A typed key of a context value, compared by identity. */
public final class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) {
        this.name = name;
    }

    public static <T> ContextKey<T> vanilla(String name) {
        return new ContextKey<>(Identifier.withDefaultNamespace(name));
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
