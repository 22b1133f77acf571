// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.GameProtocols, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.ProtocolInfo;
import net.minecraft.network.protocol.PacketType;
import net.minecraft.network.protocol.common.CommonPacketTypes;

public class GameProtocols {
    /** The clientbound play packets this stand-in knows, with their ids in list order. */
    private static final List<PacketType<?>> CLIENTBOUND = List.of(CommonPacketTypes.CLIENTBOUND_CUSTOM_PAYLOAD);

    public static final ProtocolInfo.DetailsProvider CLIENTBOUND_TEMPLATE = () -> visitor -> {
        for (int id = 0; id < CLIENTBOUND.size(); id++) {
            visitor.accept(CLIENTBOUND.get(id), id);
        }
    };
}
