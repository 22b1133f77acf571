// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.ClientLevel, only what Golem Core uses.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
