// Stand-in for Minecraft 26.1: net.minecraft.core.registries.BuiltInRegistries, only what Golem Core uses.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
