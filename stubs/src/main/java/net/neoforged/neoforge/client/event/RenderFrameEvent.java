// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderFrameEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired around each rendered frame. */
public abstract class RenderFrameEvent extends Event {
    /** Before anything of the frame is extracted or drawn. */
    public static class Pre extends RenderFrameEvent {
    }
}
