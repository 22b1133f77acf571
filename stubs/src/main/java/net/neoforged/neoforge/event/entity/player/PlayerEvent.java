// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
    public static class Clone {
    }
    public static class PlayerLoggedInEvent {
    }
}
