package dev.golem.core.kubejs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.RecordComponent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties a script reads off an event payload: a record's components by name, so
 * {@code event.player} works where the record only has {@code player()}. Other payloads have none;
 * scripts read their own members.
 */
final class PayloadProperties {
    private PayloadProperties() {}

    /** The payload's properties in declaration order; empty for a payload that is no record. */
    static Map<String, Object> of(Object payload) {
        Map<String, Object> properties = new LinkedHashMap<>();
        if (payload == null || !payload.getClass().isRecord()) {
            return properties;
        }
        for (RecordComponent component : payload.getClass().getRecordComponents()) {
            try {
                // A record nested in a private scope has an accessor that is not public.
                component.getAccessor().setAccessible(true);
                properties.put(component.getName(), component.getAccessor().invoke(payload));
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
                throw new IllegalStateException("Cannot read " + component.getName() + " of " + payload.getClass().getName(), e);
            }
        }
        return properties;
    }
}
