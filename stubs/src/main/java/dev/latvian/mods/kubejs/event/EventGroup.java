// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.event.EventGroup, only what Golem Core uses.
package dev.latvian.mods.kubejs.event;

import dev.latvian.mods.kubejs.script.ScriptTypePredicate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A named group of script events, such as {@code ServerEvents}. */
public class EventGroup {
    private final String name;
    private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) {
        this.name = name;
    }

    public static EventGroup of(String name) {
        return new EventGroup(name);
    }

    public String name() {
        return name;
    }

    public EventHandler add(String name, ScriptTypePredicate scriptTypes, Supplier<Class<? extends KubeEvent>> eventType) {
        EventHandler handler = new EventHandler(this, name, scriptTypes, eventType);
        handlers.put(name, handler);
        return handler;
    }

    public Map<String, EventHandler> getHandlers() {
        return handlers;
    }
}
