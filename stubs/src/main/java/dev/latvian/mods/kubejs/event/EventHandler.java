// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.event.EventHandler, only what Golem Core uses.
package dev.latvian.mods.kubejs.event;

import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.ScriptTypePredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** One event of a group: the scripts listening to it, and posting to them. */
public class EventHandler {
    private final EventGroup group;
    private final String name;
    private final ScriptTypePredicate scriptTypePredicate;
    private final Supplier<Class<? extends KubeEvent>> eventType;
    private final List<Listener> listeners = new ArrayList<>();

    private record Listener(ScriptType type, Consumer<KubeEvent> handler) {
    }

    EventHandler(EventGroup group, String name, ScriptTypePredicate scriptTypePredicate, Supplier<Class<? extends KubeEvent>> eventType) {
        this.group = group;
        this.name = name;
        this.scriptTypePredicate = scriptTypePredicate;
        this.eventType = eventType;
    }

    /** A script of the given type listens; refused for a type the handler does not accept. */
    public synchronized void listen(ScriptType type, Consumer<KubeEvent> handler) {
        if (!scriptTypePredicate.test(type)) {
            throw new IllegalArgumentException(group.name() + "." + name + " is not available to " + type + " scripts");
        }
        listeners.add(new Listener(type, handler));
    }

    public synchronized boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Calls the listeners of the given script type. */
    public void post(ScriptType type, KubeEvent event) {
        List<Listener> now;
        synchronized (this) {
            now = List.copyOf(listeners);
        }
        for (Listener listener : now) {
            if (listener.type() == type) {
                listener.handler().accept(event);
            }
        }
    }
}
