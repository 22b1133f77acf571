// Stand-in for Minecraft 26.1: net.minecraft.util.random.Weighted, only what Golem Core uses.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
