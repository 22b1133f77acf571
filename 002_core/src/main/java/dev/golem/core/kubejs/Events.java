package dev.golem.core.kubejs;

import dev.golem.core.script.ScriptEvent;
import dev.golem.core.script.Scripts;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.event.EventGroupWrapper;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.ScriptTypeHolder;
import dev.latvian.mods.kubejs.script.ScriptTypePredicate;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link Scripts} dispatcher backed by KubeJS: turns the declared groups, events and bindings
 * into KubeJS event groups, handlers and bindings, and posts payloads through them.
 *
 * @see Scripts
 */
final class Events implements Scripts.Dispatcher {
    /** The single dispatcher installed into {@link Scripts}. */
    static final Events INSTANCE = new Events();

    private static final Logger LOGGER = LoggerFactory.getLogger("Golem Core scripts");

    /** One KubeJS group per declared group, by name. */
    private final Map<String, EventGroup> groups = new ConcurrentHashMap<>();

    /** One KubeJS handler per event, by the event itself. */
    private final Map<ScriptEvent<?>, EventHandler> handlers = new ConcurrentHashMap<>();

    /** What was already declared when {@link #register} ran. */
    private final Set<String> early = ConcurrentHashMap.newKeySet();

    /** What has already been warned about as too late (so it warns once). */
    private final Set<String> warned = ConcurrentHashMap.newKeySet();

    /** Has {@link #register} run? */
    private volatile boolean registered;

    private Events() {}

    /** Installs {@link #INSTANCE} into {@link Scripts} unless a dispatcher is available already. */
    static void install() {
        // Another dispatcher installed first wins, and INSTANCE then stays unused by Scripts.
        if (!Scripts.available()) {
            Scripts.install(INSTANCE);
        }
    }

    /** Registers the declared groups with KubeJS and remembers everything declared so far as early. */
    void register(EventGroupRegistry registry) {
        // group() also declares a handler for every event of the group, so those handlers exist
        // before startup scripts run.
        for (Scripts.Group group : Scripts.groups()) {
            registry.register(group(group));
            early.add("group " + group.name());
        }
        // bindings declared by now count as early as well
        for (Scripts.Binding binding : Scripts.bindings()) {
            // Bindings are only recorded here; they are added to scripts later, in bind().
            early.add("binding " + binding.name());
        }
        // Set only after early is filled: until then late() never warns, so nothing bound before
        // registration is reported.
        registered = true;
    }

    /** Binds the declared groups and bindings under their names for the registry's script type. */
    void bind(BindingRegistry bindings) {
        ScriptType type = bindings.type();

        for (Scripts.Group group : Scripts.groups()) {
            // Late names are still bound; the warning only says startup scripts missed them.
            late("group " + group.name());
            bindings.add(group.name(), new EventGroupWrapper(type, group(group)));
        }
        for (Scripts.Binding binding : Scripts.bindings()) {
            late("binding " + binding.name());
            try {
                // The value supplier runs once per bind() call, that is once for each script
                // type's registry.
                bindings.add(binding.name(), binding.value().get());
            } catch (RuntimeException e) {
                // keep binding the rest
                LOGGER.error("Script binding {} failed", binding.name(), e);
            }
        }
    }

    /** Warns (once) on any name declared after KubeJS finished its plugin loading. */
    private void late(String what) {
        // warned.add is false for a name already warned about, so each name is logged at most
        // once.
        if (registered && !early.contains(what) && warned.add(what)) {
            LOGGER.warn("Script {} was declared after KubeJS loaded its plugins: startup scripts cannot see it (is its mod ordered BEFORE kubejs?)",
                    what);
        }
    }

    /** Declares (or picks up) the KubeJS form of a declared group, idempotent. */
    private EventGroup group(Scripts.Group declared) {
        // Keyed by name, so two declared groups with the same name share one KubeJS group and its
        // handlers.
        EventGroup group = groups.computeIfAbsent(declared.name(), EventGroup::of);

        for (ScriptEvent<?> event : declared.events()) {
            handler(event, group);
        }

        return group;
    }

    /** The KubeJS handler of a declared event, declared on its group if it is not yet. */
    private EventHandler handler(ScriptEvent<?> event) {
        EventHandler known = handlers.get(event);
        if (known != null) {
            return known;
        }

        // An event posted before its group was declared gets a group created from its group name;
        // a later declaration of that group picks it up.
        return handler(event, groups.computeIfAbsent(event.group(), EventGroup::of));
    }

    /**
     * The KubeJS handler of an event, idempotent: a handler the group already has under the event's
     * name is reused, otherwise one is added. Lookup and add are synchronized on the group.
     */
    private EventHandler handler(ScriptEvent<?> event, EventGroup group) {
        return handlers.computeIfAbsent(event, e -> {
            // Guards the group's handler map so two events with the same name cannot both add a
            // handler; the second reuses the first.
            synchronized (group) {
                EventHandler existing = group.getHandlers().get(e.name());
                return existing != null ? existing : group.add(e.name(), predicate(e.side()), () -> PayloadEvent.class);
            }
        });
    }

    private static ScriptTypePredicate predicate(ScriptEvent.Side side) {
        return switch (side) {
            case STARTUP -> ScriptType.STARTUP;
            case SERVER -> ScriptType.SERVER;
            case CLIENT -> ScriptType.CLIENT;
            // COMMON is a predicate, not one script type: the handler accepts startup, server and
            // client scripts.
            case COMMON -> ScriptTypePredicate.ALL;
        };
    }

    @Override
    public boolean hasListeners(ScriptEvent<?> event) {
        return handler(event).hasListeners();
    }

    @Override
    public void post(ScriptEvent<?> event, Object payload) {
        EventHandler handler = handler(event);
        // Without listeners no PayloadEvent is built and nothing is posted.
        if (!handler.hasListeners()) {
            return;
        }

        PayloadEvent posted = new PayloadEvent(payload);
        handler.post(scriptType(event.side(), posted), posted);
    }

    /**
     * The script type a posted event carries: the side decides it, except for common events, which take
     * it from the first payload property holding a script type, else {@code SERVER}.
     */
    private static ScriptType scriptType(ScriptEvent.Side side, PayloadEvent posted) {
        return switch (side) {
            case STARTUP -> ScriptType.STARTUP;
            case SERVER -> ScriptType.SERVER;
            case CLIENT -> ScriptType.CLIENT;
            case COMMON -> {
                // Scans the properties in the map's iteration order and stops at the first
                // ScriptTypeHolder.
                for (Object value : posted.properties().values()) {
                    if (value instanceof ScriptTypeHolder holder) {
                        yield holder.kjs$getScriptType();
                    }
                }
                // No property carries a script type, so a common event is posted as a server one.
                yield ScriptType.SERVER;
            }
        };
    }
}
