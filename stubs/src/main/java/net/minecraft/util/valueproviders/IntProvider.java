// Stand-in for Minecraft 26.1: net.minecraft.util.valueproviders.IntProvider, only what Golem Core uses.
package net.minecraft.util.valueproviders;

public class IntProvider {
}
