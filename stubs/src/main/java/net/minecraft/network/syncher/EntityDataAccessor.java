// Stand-in for Minecraft 26.1: net.minecraft.network.syncher.EntityDataAccessor, only what Golem Core uses.
package net.minecraft.network.syncher;

/** The key of one synched entity value. */
public record EntityDataAccessor<T>(int id) {
}
