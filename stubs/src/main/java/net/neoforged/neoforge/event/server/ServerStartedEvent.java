// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStartedEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
