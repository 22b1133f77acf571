/*
 * Exposes a Java payload to Rhino scripts as a NativeJavaObject whose lookups check the derived
 * property map first and fall back to the payload's reflected members. Both has and get consult
 * the map before super, so a derived key hides a payload member of the same name. Writes always
 * throw, and getIds lists map keys ahead of member ids.
 */
package dev.golem.core.kubejs;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.NativeJavaObject;
import dev.latvian.mods.rhino.Scriptable;
import dev.latvian.mods.rhino.type.TypeInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The script view of a {@link PayloadEvent}: the payload's own members plus the derived
 * {@link PayloadProperties}. Derived properties take precedence over the payload's members.
 * Read-only.
 */
final class PayloadScriptable extends NativeJavaObject {
    private final Map<String, Object> properties;

    PayloadScriptable(Context cx, Scriptable scope, Object payload, Map<String, Object> properties) {
        super(scope, payload, TypeInfo.of(payload.getClass()), cx);
        this.properties = properties;
    }

    @Override
    public boolean has(Context cx, String name, Scriptable start) {
        return properties.containsKey(name) || super.has(cx, name, start);
    }

    @Override
    public Object get(Context cx, String name, Scriptable start) {
        if (properties.containsKey(name)) {
            // Map values are plain Java objects, so they are wrapped for the script scope on each
            // read instead of being returned raw.
            return cx.javaToJS(properties.get(name), start);
        }
        return super.get(cx, name, start);
    }

    @Override
    public void put(Context cx, String name, Scriptable start, Object value) {
        throw new UnsupportedOperationException("Script events are read-only (" + name + ")");
    }

    @Override
    public Object[] getIds(Context cx) {
        // The linked set keeps map keys first and drops member ids that duplicate a derived key,
        // matching the shadowing in has and get.
        Set<Object> ids = new LinkedHashSet<>(properties.keySet());
        ids.addAll(List.of(super.getIds(cx)));
        return ids.toArray();
    }
}
