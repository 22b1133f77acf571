// Stand-in for NeoForge: net.neoforged.neoforge.event.level.ChunkEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final LevelChunk chunk;

    protected ChunkEvent(LevelChunk chunk, Level level) {
        super(level);
        this.chunk = chunk;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    /**
     * Has no new-chunk flag here, unlike NeoForge's Load with isNewChunk.
     */
    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk, Level level) {
            super(chunk, level);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk, Level level) {
            super(chunk, level);
        }
    }
}
