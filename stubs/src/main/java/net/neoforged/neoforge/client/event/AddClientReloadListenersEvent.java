// Stand-in for NeoForge: net.neoforged.neoforge.client.event.AddClientReloadListenersEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

public class AddClientReloadListenersEvent {
}
