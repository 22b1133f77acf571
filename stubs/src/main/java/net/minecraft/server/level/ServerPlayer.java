// Stand-in for Minecraft 26.1: net.minecraft.server.level.ServerPlayer, only what Golem Core uses.
package net.minecraft.server.level;

public class ServerPlayer {
}
