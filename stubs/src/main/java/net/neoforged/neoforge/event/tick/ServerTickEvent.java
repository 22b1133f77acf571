// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.ServerTickEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.tick;

public class ServerTickEvent {
    public static class Post {
    }
}
