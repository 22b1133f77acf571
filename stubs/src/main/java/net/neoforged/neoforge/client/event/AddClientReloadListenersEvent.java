// Stand-in for NeoForge: net.neoforged.neoforge.client.event.AddClientReloadListenersEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddClientReloadListenersEvent extends Event implements IModBusEvent {
    private final List<Map.Entry<Identifier, PreparableReloadListener>> listeners = new ArrayList<>();

    public void addListener(Identifier id, PreparableReloadListener listener) {
        listeners.add(Map.entry(id, listener));
    }

    /** The listeners added so far with their ids, in order. */
    public List<Map.Entry<Identifier, PreparableReloadListener>> getListeners() {
        return listeners;
    }
}
