// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents, only what Golem Core uses.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public class ServerConfigurationConnectionEvents {
    public static final Event<Configure> CONFIGURE = new Event<>(listeners -> (handler, server) -> {
        for (Configure listener : listeners) {
            listener.onSendConfiguration(handler, server);
        }
    });

    @FunctionalInterface
    public interface Configure {
        void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
    }
}
