// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.properties.Property, only what Golem Core uses.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block or fluid state property with its possible values; the first value is the default. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    /** The value as a blockstate file writes it. */
    public String getName(T value) {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
