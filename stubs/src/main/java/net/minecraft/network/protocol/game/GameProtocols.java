// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.GameProtocols, only what Golem Core uses.
package net.minecraft.network.protocol.game;

public class GameProtocols {
}
