// Stand-in for NeoForge: net.neoforged.neoforge.event.OnDatapackSyncEvent, only what Golem Core uses.
package net.neoforged.neoforge.event;

public class OnDatapackSyncEvent {
}
