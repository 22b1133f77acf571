// Stand-in for Minecraft 26.1: net.minecraft.util.Unit, only what Golem Core uses.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
