// Stand-in for Minecraft 26.1: net.minecraft.core.HolderLookup, only what Golem Core uses.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries, handed to (de)serialisation. */
    interface Provider {
    }
}
