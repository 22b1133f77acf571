// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestInfo, only what Golem Core uses.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.TestInstanceBlockEntity;

/**
 * One run of a test. The stand-in starts on its first tick, passes when {@link #succeed} is called
 * and tells its listeners.
 */
public class GameTestInfo {
    private final Identifier id;
    private final GameTestInstance test;
    private final ServerLevel level;
    private final TestInstanceBlockEntity testInstanceBlockEntity;
    private final List<GameTestListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean done;

    public GameTestInfo(Identifier id, GameTestInstance test, ServerLevel level, TestInstanceBlockEntity testInstanceBlockEntity) {
        this.id = id;
        this.test = test;
        this.level = level;
        this.testInstanceBlockEntity = testInstanceBlockEntity;
    }

    public Identifier id() {
        return id;
    }

    public GameTestInstance getTest() {
        return test;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public TestInstanceBlockEntity getTestInstanceBlockEntity() {
        return testInstanceBlockEntity;
    }

    public void addListener(GameTestListener listener) {
        listeners.add(listener);
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasFailed() {
        // Always false in this stub; the real class reports a failure once an error has been
        // recorded.
        return false;
    }

    public void tick(GameTestRunner runner) {
        // Only marks the test started and ignores the runner; the real tick also advances the test
        // and can time it out.
        started = true;
    }

    public void succeed(GameTestRunner runner) {
        done = true;
        for (GameTestListener listener : List.copyOf(listeners)) {
            listener.testPassed(this, runner);
        }
    }
}
