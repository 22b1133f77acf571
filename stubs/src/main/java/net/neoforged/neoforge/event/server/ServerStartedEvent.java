// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStartedEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.server;

public class ServerStartedEvent {
}
