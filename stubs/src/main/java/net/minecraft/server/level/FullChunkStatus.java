// Stand-in for Minecraft 26.1: net.minecraft.server.level.FullChunkStatus, only what Golem Core uses.
package net.minecraft.server.level;

/** How far a loaded chunk has come, from inaccessible to entity ticking. */
public enum FullChunkStatus {
    INACCESSIBLE,
    FULL,
    BLOCK_TICKING,
    ENTITY_TICKING;

    public boolean isOrAfter(FullChunkStatus other) {
        return ordinal() >= other.ordinal();
    }
}
