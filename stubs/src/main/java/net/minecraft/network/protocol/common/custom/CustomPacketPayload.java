// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.common.custom.CustomPacketPayload, only what Golem Core uses.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public static class Type<T> {
    }
}
