// Stand-in for Minecraft 26.1: net.minecraft.core.Holder, only what Golem Core uses.
package net.minecraft.core;

public class Holder<T> {
}
