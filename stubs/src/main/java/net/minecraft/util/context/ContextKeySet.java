// Stand-in for Minecraft 26.1: net.minecraft.util.context.ContextKeySet, only what Golem Core uses.
package net.minecraft.util.context;

/** A named set of context keys a loot context is made for. */
public final class ContextKeySet {
    private final String name;

    public ContextKeySet(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
