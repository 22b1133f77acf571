// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.FabricServerConfigurationPacketListenerImpl, only what Golem Core uses.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.server.network.ConfigurationTask;

public interface FabricServerConfigurationPacketListenerImpl {
    void addTask(ConfigurationTask task);

    void completeTask(ConfigurationTask.Type type);
}
