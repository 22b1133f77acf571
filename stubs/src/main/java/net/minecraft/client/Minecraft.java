// Stand-in for Minecraft 26.1: net.minecraft.client.Minecraft, only what Golem Core uses.
package net.minecraft.client;

public class Minecraft {
}
