// Stand-in for Minecraft 26.1: net.minecraft.util.profiling.InactiveProfiler, only what Golem Core uses.
package net.minecraft.util.profiling;

/** A profiler that records nothing. */
public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();
}
