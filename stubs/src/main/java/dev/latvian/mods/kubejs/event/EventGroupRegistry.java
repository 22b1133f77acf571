// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.event.EventGroupRegistry, only what Golem Core uses.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;

/** Where plugins register their event groups; keeps them. */
public class EventGroupRegistry {
    private final List<EventGroup> groups = new ArrayList<>();

    public void register(EventGroup group) {
        groups.add(group);
    }

    public List<EventGroup> groups() {
        return groups;
    }
}
