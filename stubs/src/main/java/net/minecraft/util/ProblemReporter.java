// Stand-in for Minecraft 26.1: net.minecraft.util.ProblemReporter, only what Golem Core uses.
package net.minecraft.util;

public interface ProblemReporter {
    /** Drops every reported problem. */
    ProblemReporter DISCARDING = new ProblemReporter() { };
}
