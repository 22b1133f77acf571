// Stand-in for Minecraft 26.1: net.minecraft.util.Util, only what Golem Core uses.
package net.minecraft.util;

public class Util {
    /** Caches the function's result per argument, so equal arguments give the same value. */
    public static <T, R> java.util.function.Function<T, R> memoize(java.util.function.Function<T, R> function) {
        java.util.Map<T, R> cache = new java.util.concurrent.ConcurrentHashMap<>();
        return argument -> {
            R cached = cache.get(argument);
            if (cached == null) {
                cached = function.apply(argument);
                R raced = cache.putIfAbsent(argument, cached);
                if (raced != null) cached = raced;
            }
            return cached;
        };
    }

    public static OS getPlatform() {
        return OS.UNKNOWN;
    }

    /** The stand-in opens nothing. */
    public enum OS {
        UNKNOWN;

        public void openUri(String uri) {
        }
    }
}
