// Stand-in for Minecraft 26.1: net.minecraft.server.level.ChunkMap, only what Golem Core uses.
package net.minecraft.server.level;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/** Every player of the level tracks every chunk; nothing is saved on disk. */
public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnWatchDistanceEdge) {
        return onlyOnWatchDistanceEdge ? List.of() : List.copyOf(level.players());
    }

    public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) {
        return CompletableFuture.completedFuture(Optional.empty());
    }

    /** Sends the packet to the players tracking the entity; the stand-in has no clients. */
    public void sendToTrackingPlayers(net.minecraft.world.entity.Entity entity, net.minecraft.network.protocol.Packet<? super net.minecraft.network.protocol.game.ClientGamePacketListener> packet) {
    }

    public void resendBiomesForChunks(List<net.minecraft.world.level.chunk.ChunkAccess> chunks) {
    }

    private final java.util.Queue<Runnable> unloadQueue = new java.util.ArrayDeque<>();

    /** A chunk's full status changed; the stand-in tracks no statuses. */
    void onFullChunkStatusChange(ChunkPos chunkPos, FullChunkStatus status) {
    }

    /** Runs the queued chunk unloads. */
    private void processUnloads(java.util.function.BooleanSupplier hasMoreTime) {
        Runnable unload;
        while ((unload = unloadQueue.poll()) != null) {
            unload.run();
        }
    }
}
