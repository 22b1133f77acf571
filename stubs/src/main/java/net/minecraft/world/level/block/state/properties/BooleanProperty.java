// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.properties.BooleanProperty, only what Golem Core uses.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public List<Boolean> getPossibleValues() {
        // Gives false before true, unlike Minecraft's true, false.
        return List.of(false, true);
    }
}
