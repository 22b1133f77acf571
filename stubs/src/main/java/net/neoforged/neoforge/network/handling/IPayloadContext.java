// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadContext, only what Golem Core uses.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: its connection, the player on that side, and the main thread. */
public interface IPayloadContext {
    Connection connection();

    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
