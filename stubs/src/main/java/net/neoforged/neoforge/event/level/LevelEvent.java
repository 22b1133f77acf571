// Stand-in for NeoForge: net.neoforged.neoforge.event.level.LevelEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.level;

public class LevelEvent {
    public static class Unload {
    }
}
