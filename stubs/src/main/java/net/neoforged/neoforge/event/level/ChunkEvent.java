// Stand-in for NeoForge: net.neoforged.neoforge.event.level.ChunkEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.level;

public class ChunkEvent {
    public static class Load {
    }
    public static class Unload {
    }
}
