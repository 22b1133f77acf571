// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.Resource, only what Golem Core uses.
package net.minecraft.server.packs.resources;

public class Resource {
}
