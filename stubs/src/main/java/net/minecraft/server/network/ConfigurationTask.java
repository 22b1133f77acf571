// Stand-in for Minecraft 26.1: net.minecraft.server.network.ConfigurationTask, only what Golem Core uses.
package net.minecraft.server.network;

public interface ConfigurationTask {
    public static class Type<T> {
    }
}
