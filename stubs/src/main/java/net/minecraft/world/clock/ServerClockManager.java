// Stand-in for Minecraft 26.1: net.minecraft.world.clock.ServerClockManager, only what Golem Core uses.
package net.minecraft.world.clock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;

/** The server's clocks and the ticks each has run. */
public class ServerClockManager {
    private final Map<Holder<WorldClock>, Long> ticks = new ConcurrentHashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return ticks.getOrDefault(clock, 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long total) {
        ticks.put(clock, total);
    }
}
