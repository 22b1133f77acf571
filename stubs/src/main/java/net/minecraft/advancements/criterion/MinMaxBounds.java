// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.MinMaxBounds, only what Golem Core uses.
package net.minecraft.advancements.criterion;

public class MinMaxBounds {
    public static class Doubles {
    }
}
