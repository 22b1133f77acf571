// Stand-in for Minecraft 26.1: net.minecraft.server.network.ConfigurationTask, only what Golem Core uses.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public interface ConfigurationTask {
    void start(Consumer<Packet<?>> sender);

    Type type();

    record Type(String id) {
    }
}
