// Stand-in for Minecraft 26.1: net.minecraft.network.ProtocolInfo, only what Golem Core uses.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketType;

public interface ProtocolInfo {
    interface Details {
        void listPackets(PacketVisitor visitor);

        @FunctionalInterface
        interface PacketVisitor {
            void accept(PacketType<?> type, int id);
        }
    }

    interface DetailsProvider {
        Details details();
    }
}
