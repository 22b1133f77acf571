/*
 * Hands whatever GameTests.pending() returns to the game test framework, through a static method
 * marked with @GameTestGenerator.
 */
package dev.golem.core.gametest;

import java.util.Collection;

import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.TestFunction;

public final class GolemTestGenerator {

    private GolemTestGenerator() {
    }

    @GameTestGenerator
    public static Collection<TestFunction> generate() {
        return GameTests.pending();
    }
}
