// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

public class RegisterPictureInPictureRenderersEvent {
}
