// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestAssertException, only what Golem Core uses.
package net.minecraft.gametest.framework;

/** A failed test assertion. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
