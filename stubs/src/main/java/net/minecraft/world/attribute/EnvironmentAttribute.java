// Stand-in for Minecraft 26.1: net.minecraft.world.attribute.EnvironmentAttribute, only what Golem Core uses.
package net.minecraft.world.attribute;

/** A value the environment decides, with the value it has before any layer. */
public final class EnvironmentAttribute<T> {
    private final String name;
    private final T defaultValue;

    public EnvironmentAttribute(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
