// Stand-in for Minecraft 26.1: net.minecraft.core.SectionPos, only what Golem Core uses.
package net.minecraft.core;

public class SectionPos {
}
