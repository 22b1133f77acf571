// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerAboutToStartEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.server;

public class ServerAboutToStartEvent {
}
