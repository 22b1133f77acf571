// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerAboutToStartEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
