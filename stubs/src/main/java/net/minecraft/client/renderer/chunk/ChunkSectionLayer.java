// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.chunk.ChunkSectionLayer, only what Golem Core uses.
package net.minecraft.client.renderer.chunk;

/** The layers a chunk section's blocks are sorted into. */
public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT,
    TRIPWIRE
}
