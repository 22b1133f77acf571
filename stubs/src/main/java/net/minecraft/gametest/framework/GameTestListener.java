// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestListener, only what Golem Core uses.
package net.minecraft.gametest.framework;

/** Hears a test's progress. */
public interface GameTestListener {
    void testStructureLoaded(GameTestInfo info);

    void testPassed(GameTestInfo info, GameTestRunner runner);

    void testFailed(GameTestInfo info, GameTestRunner runner);

    void testAddedForRerun(GameTestInfo oldTest, GameTestInfo newTest, GameTestRunner runner);
}
