// Stand-in for Minecraft 26.1: net.minecraft.server.ServerTickRateManager, only what Golem Core uses.
package net.minecraft.server;

/** The server's tick rate; this one never freezes or sprints. */
public class ServerTickRateManager {
    public boolean runsNormally() {
        return true;
    }
}
