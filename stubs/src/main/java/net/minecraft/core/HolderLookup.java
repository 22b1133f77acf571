// Stand-in for Minecraft 26.1: net.minecraft.core.HolderLookup, only what Golem Core uses.
package net.minecraft.core;

public class HolderLookup {
    public static class Provider {
    }
}
