// Stand-in for Sable: dev.ryanhcode.sable.physics.config.block_properties.PhysicsBlockPropertiesDefinitionLoader, only what Golem Core uses.
package dev.ryanhcode.sable.physics.config.block_properties;

import java.util.ArrayList;
import java.util.List;

/** Loads the definitions from data; keeps them, and those applied from code. */
public class PhysicsBlockPropertiesDefinitionLoader {
    public static final PhysicsBlockPropertiesDefinitionLoader INSTANCE = new PhysicsBlockPropertiesDefinitionLoader();

    private final List<PhysicsBlockPropertiesDefinition> definitions = new ArrayList<>();
    private final List<PhysicsBlockPropertiesDefinition> applied = new ArrayList<>();

    /** The definitions data loaded. */
    public List<PhysicsBlockPropertiesDefinition> getDefinitions() {
        return definitions;
    }

    public static void applyToBlocks(PhysicsBlockPropertiesDefinition definition) {
        INSTANCE.applied.add(definition);
    }

    public List<PhysicsBlockPropertiesDefinition> applied() {
        return applied;
    }
}
