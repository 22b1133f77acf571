// Stand-in for Minecraft 26.1: net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket, only what Golem Core uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** An entity's exact position, sent to the clients tracking it. */
public record ClientboundEntityPositionSyncPacket(int id, Vec3 position, boolean onGround) implements Packet<ClientGamePacketListener> {
    public static ClientboundEntityPositionSyncPacket of(Entity entity) {
        return new ClientboundEntityPositionSyncPacket(entity.getId(), entity.position(), false);
    }
}
