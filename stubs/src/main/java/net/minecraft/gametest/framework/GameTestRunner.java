// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestRunner, only what Golem Core uses.
package net.minecraft.gametest.framework;

/** Runs batches of tests. */
public class GameTestRunner {
}
