// Stand-in for Minecraft 26.1: net.minecraft.client.CloudStatus, only what Golem Core uses.
package net.minecraft.client;

public enum CloudStatus {
    OFF,
    FAST,
    FANCY
}
