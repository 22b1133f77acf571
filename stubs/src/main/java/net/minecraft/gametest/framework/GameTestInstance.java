// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestInstance, only what Golem Core uses.
package net.minecraft.gametest.framework;

import net.minecraft.core.Holder;

/** A registered test: its data. */
public abstract class GameTestInstance {
    private final TestData<Holder<TestEnvironmentDefinition<?>>> info;

    protected GameTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        this.info = info;
    }

    public TestData<Holder<TestEnvironmentDefinition<?>>> info() {
        return info;
    }

    public int padding() {
        return info.padding();
    }
}
