// Stand-in for Minecraft 26.1: net.minecraft.util.Mth, only what Golem Core uses.
package net.minecraft.util;

public class Mth {
}
