// Stand-in for NeoForge: net.neoforged.neoforge.event.RegisterCommandsEvent, only what Golem Core uses.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
