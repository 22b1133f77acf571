package dev.golem.core.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Per-chunk sidecar storage: one opaque byte payload per chunk, kept in
 * region files in a named folder of the dimension's storage directory.
 *
 * <p>The sidecar moves bytes by chunk position and never interprets them.
 */
public final class ChunkSidecar implements AutoCloseable {

    /**
     * Tag key under which each chunk's payload is stored.
     */
    private static final String PAYLOAD = "p";

    private final Worker worker;
    private final Path root;
    // Which regions exist on disk, so reads in a missing region need not
    // touch the file system again.
    private final LongSet regionsPresent = new LongOpenHashSet();
    /**
     * A region is in at most one of the two sets; a write moves it from absent to present.
     */
    private final LongSet regionsAbsent = new LongOpenHashSet();

    private ChunkSidecar(Worker worker, Path root) {
        this.worker = worker;
        this.root = root;
    }

    public static ChunkSidecar open(ServerLevel level, String name) {
        MinecraftServer server = level.getServer();
        Path root = DimensionType.getStorageFolder(level.dimension(), server.getWorldPath(LevelResource.ROOT))
                .resolve(name);
        return new ChunkSidecar(new Worker(level, root, name, server.forceSynchronousWrites()), root);
    }

    /** The stored payload for the chunk, or {@code null} if there is none. */
    public CompletableFuture<byte[]> read(ChunkPos pos) {
        // A missing region answers without queueing work on the worker.
        if (!regionExists(pos)) return CompletableFuture.completedFuture(null);
        return worker.loadAsync(pos).thenApply(ChunkSidecar::payload);
    }

    /**
     * Records the chunk's payload, replacing any earlier one. A null or empty
     * payload clears the stored entry.
     */
    public void write(ChunkPos pos, byte[] payload) {
        if (payload == null || payload.length == 0) {
            // Nothing to clear in a region that does not exist.
            if (!regionExists(pos)) return;
            // A null tag removes the chunk's stored entry.
            worker.store(pos, (CompoundTag) null);
            return;
        }
        long region = regionKey(pos);
        // The region is marked present before the store, so later reads go to the worker even
        // before the file is written.
        regionsAbsent.remove(region);
        regionsPresent.add(region);
        CompoundTag tag = new CompoundTag();
        tag.putByteArray(PAYLOAD, payload);
        worker.store(pos, tag);
    }

    /** Blocks until everything written so far is on disk. */
    public void flush() {
        // synchronize(true) also flushes to disk; join blocks the calling thread until that
        // completes.
        worker.synchronize(true).join();
    }

    @Override
    public void close() {
        try {
            worker.close();
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    private boolean regionExists(ChunkPos pos) {
        long region = regionKey(pos);
        if (regionsPresent.contains(region)) return true;
        if (regionsAbsent.contains(region)) return false;
        // Region files are named from region coordinates, e.g. r.-1.0.mca for region (-1, 0).
        boolean exists = Files.isRegularFile(root.resolve("r." + pos.getRegionX() + "." + pos.getRegionZ() + ".mca"));
        (exists ? regionsPresent : regionsAbsent).add(region);
        return exists;
    }

    private static long regionKey(ChunkPos pos) {
        // Same layout as Chunks.key: x in the low 32 bits, masked so a negative x does not spill
        // into z.
        return (pos.getRegionX() & 0xFFFFFFFFL) | ((long) pos.getRegionZ() << 32);
    }

    private static byte[] payload(Optional<CompoundTag> stored) {
        if (stored.isEmpty()) return null;
        byte[] payload = stored.get().getByteArray(PAYLOAD).orElse(null);
        // An empty payload reads the same as no payload.
        return payload == null || payload.length == 0 ? null : payload;
    }

    private static final class Worker extends IOWorker {
        /**
         * The storage info names the world, the dimension and the folder name.
         */
        Worker(ServerLevel level, Path root, String name, boolean syncWrites) {
            super(new RegionStorageInfo(level.getServer().getWorldData().getLevelName(),
                    level.dimension(), name), root, syncWrites);
        }
    }
}
