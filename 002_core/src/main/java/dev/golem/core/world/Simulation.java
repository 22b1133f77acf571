/*
 * Asks the server's tick rate manager whether ticking runs normally.
 */
package dev.golem.core.world;

import net.minecraft.server.MinecraftServer;

public final class Simulation {
    private Simulation() {}

    public static boolean runsNormally(MinecraftServer server) {
        return server.tickRateManager().runsNormally();
    }
}
