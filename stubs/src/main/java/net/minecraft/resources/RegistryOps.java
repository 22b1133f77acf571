// Stand-in for Minecraft 26.1: net.minecraft.resources.RegistryOps, only what Golem Core uses.
package net.minecraft.resources;

public class RegistryOps {
}
