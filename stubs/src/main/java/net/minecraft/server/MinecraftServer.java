// Stand-in for Minecraft 26.1: net.minecraft.server.MinecraftServer, only what Golem Core uses.
package net.minecraft.server;

public class MinecraftServer {
}
