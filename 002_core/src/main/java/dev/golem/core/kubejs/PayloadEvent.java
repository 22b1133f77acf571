package dev.golem.core.kubejs;

import dev.latvian.mods.kubejs.event.KubeEvent;
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Scriptable;
import dev.latvian.mods.rhino.type.TypeInfo;
import dev.latvian.mods.rhino.util.CustomJavaToJsWrapper;

import java.util.Map;

/**
 * Wrapper handed to a script event handler in place of the raw event payload.
 *
 * <p>Scripts see the payload's own members plus the derived properties from
 * {@link PayloadProperties}; {@link #toString()} returns the payload's string form.
 */
public final class PayloadEvent implements KubeEvent, CustomJavaToJsWrapper {
    private final Object payload;
    private final Map<String, Object> properties;

    PayloadEvent(Object payload) {
        this.payload = payload;
        // Derived once per event. Every script conversion shares this same map, so the properties
        // do not track later changes to the payload.
        this.properties = PayloadProperties.of(payload);
    }

    /** The derived properties exposed alongside the payload's own members. */
    Map<String, Object> properties() {
        return properties;
    }

    @Override
    public Scriptable convertJavaToJs(Context cx, Scriptable scope, TypeInfo staticType) {
        // A new view is built on each conversion. Every view reads the same payload and property
        // map.
        return new PayloadScriptable(cx, scope, payload, properties);
    }

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}
