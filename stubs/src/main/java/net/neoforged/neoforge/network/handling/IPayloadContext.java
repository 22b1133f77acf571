// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadContext, only what Golem Core uses.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: its connection, the player on that side, and the main thread. */
public interface IPayloadContext {
    Connection connection();

    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);

    /** The packet listener the payload reached; a host that delivers configuration payloads supplies it. */
    default PacketListener listener() {
        throw new UnsupportedOperationException("listener");
    }

    /** Sends a payload back on the same connection. */
    default void reply(CustomPacketPayload payload) {
        throw new UnsupportedOperationException("reply");
    }

    /** Completes the running configuration task of this type on the server. */
    default void finishCurrentTask(ConfigurationTask.Type type) {
        throw new UnsupportedOperationException("finishCurrentTask");
    }
}
