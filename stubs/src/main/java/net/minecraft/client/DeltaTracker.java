// Stand-in for Minecraft 26.1: net.minecraft.client.DeltaTracker, only what Golem Core uses.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = runningAllowed -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runningAllowed);
}
