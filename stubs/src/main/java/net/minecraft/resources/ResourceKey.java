// Stand-in for Minecraft 26.1: net.minecraft.resources.ResourceKey, only what Golem Core uses.
package net.minecraft.resources;

public class ResourceKey<T> {
}
