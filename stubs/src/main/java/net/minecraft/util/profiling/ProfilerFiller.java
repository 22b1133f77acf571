// Stand-in for Minecraft 26.1: net.minecraft.util.profiling.ProfilerFiller, only what Golem Core uses.
package net.minecraft.util.profiling;

/** Records named sections of work. */
public interface ProfilerFiller {
    default void push(String name) {
    }

    default void pop() {
    }
}
