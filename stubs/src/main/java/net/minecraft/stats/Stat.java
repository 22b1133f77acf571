// Stand-in for Minecraft 26.1: net.minecraft.stats.Stat, only what Golem Core uses.
package net.minecraft.stats;

/** One statistic; {@link StatType#get} hands out one instance per value. */
public final class Stat<T> {
    private final T value;

    Stat(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat{" + value + "}";
    }
}
