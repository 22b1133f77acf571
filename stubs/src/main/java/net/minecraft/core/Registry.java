// Stand-in for Minecraft 26.1: net.minecraft.core.Registry, only what Golem Core uses.
package net.minecraft.core;

public class Registry<T> {
}
