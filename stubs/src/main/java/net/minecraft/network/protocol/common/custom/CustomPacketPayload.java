// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.common.custom.CustomPacketPayload, only what Golem Core uses.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** A payload type, equal to any other type with the same id. */
    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
