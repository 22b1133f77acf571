// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerLevel, only what Golem Core uses.
package net.minecraft.server.level;

public class ServerLevel {
}
