// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, only what Golem Core uses.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
