// Stand-in for Minecraft 26.1: net.minecraft.network.syncher.SynchedEntityData, only what Golem Core uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** An entity's synched values, defined once through the builder; nothing is sent anywhere. */
public class SynchedEntityData {
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Synched data " + accessor.id() + " was never defined");
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        // Only stores the value; Minecraft also marks it dirty and notifies the entity when it
        // changes.
        values.put(accessor.id(), value);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Synched data " + accessor.id() + " is defined twice");
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
