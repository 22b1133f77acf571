// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterSpriteSourcesEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

public class RegisterSpriteSourcesEvent {
}
