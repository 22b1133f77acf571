// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.storage.IOWorker, only what Golem Core uses.
package net.minecraft.world.level.chunk.storage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/** A per-chunk tag store; the stand-in keeps the tags in memory. */
public class IOWorker implements AutoCloseable {
    private final RegionStorageInfo info;
    private final Path folder;
    private final Map<ChunkPos, CompoundTag> stored = new ConcurrentHashMap<>();

    public IOWorker(RegionStorageInfo info, Path folder, boolean sync) {
        this.info = info;
        this.folder = folder;
    }

    /** Stores the tag for the chunk; a null tag deletes it. */
    public CompletableFuture<Void> store(ChunkPos pos, CompoundTag tag) {
        if (tag == null) {
            stored.remove(pos);
        } else {
            stored.put(pos, tag.copy());
        }
        return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<Optional<CompoundTag>> loadAsync(ChunkPos pos) {
        CompoundTag tag = stored.get(pos);
        return CompletableFuture.completedFuture(Optional.ofNullable(tag == null ? null : tag.copy()));
    }

    public CompletableFuture<Void> synchronize(boolean flush) {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() throws IOException {
    }
}
