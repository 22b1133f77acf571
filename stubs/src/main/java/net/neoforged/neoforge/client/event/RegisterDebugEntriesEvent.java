// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterDebugEntriesEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus;
import net.minecraft.client.gui.components.debug.DebugScreenProfile;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Keeps the debug entries registered with it and the profiles they were included in. */
public class RegisterDebugEntriesEvent extends Event implements IModBusEvent {
    private final Map<Identifier, DebugScreenEntry> entries = new LinkedHashMap<>();
    private final Map<DebugScreenProfile, Map<Identifier, DebugScreenEntryStatus>> profiles = new LinkedHashMap<>();

    public void register(Identifier id, DebugScreenEntry entry) {
        entries.put(id, entry);
    }

    public void includeInProfile(Identifier id, DebugScreenProfile profile, DebugScreenEntryStatus status) {
        profiles.computeIfAbsent(profile, p -> new LinkedHashMap<>()).put(id, status);
    }

    public Map<Identifier, DebugScreenEntry> getEntries() {
        return entries;
    }

    public Map<Identifier, DebugScreenEntryStatus> getProfile(DebugScreenProfile profile) {
        return profiles.getOrDefault(profile, Map.of());
    }
}
