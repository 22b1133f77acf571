// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.TestEnvironmentDefinition, only what Golem Core uses.
package net.minecraft.gametest.framework;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** What is set up around a batch of tests. */
public interface TestEnvironmentDefinition<SavedDataType> {
    /** Functions run before and after the batch. */
    record Functions(Optional<Identifier> setupFunction, Optional<Identifier> teardownFunction)
            implements TestEnvironmentDefinition<Object> {
    }
}
