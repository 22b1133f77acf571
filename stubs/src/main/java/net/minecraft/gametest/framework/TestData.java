// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.TestData, only what Golem Core uses.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

/** How one test runs: its environment, structure, timeout and padding. */
public record TestData<EnvironmentType>(EnvironmentType environment, Identifier structure, int maxTicks, int setupTicks,
        boolean required, Rotation rotation, boolean manualOnly, int maxAttempts, int requiredSuccesses,
        boolean skyAccess, int padding) {
}
