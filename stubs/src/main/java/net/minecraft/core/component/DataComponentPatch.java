// Stand-in for Minecraft 26.1: net.minecraft.core.component.DataComponentPatch, only what Golem Core uses.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Changes to default components: a value set, or Optional.empty() for a removed component. */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    private final Map<DataComponentType<?>, Optional<?>> changes;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return changes.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch other && changes.equals(other.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> changes = new HashMap<>();

        private Builder() {
        }

        public <T> Builder set(DataComponentType<T> type, T value) {
            changes.put(type, Optional.of(value));
            return this;
        }

        public Builder remove(DataComponentType<?> type) {
            changes.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return changes.isEmpty() ? EMPTY : new DataComponentPatch(new HashMap<>(changes));
        }
    }

    /** Changed components by type id ("!id" for a removed one); types without a codec are left out. */
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch patch) {
            Map<String, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> change : patch.entrySet()) {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(change.getKey());
                if (id == null) continue;
                if (change.getValue().isEmpty()) {
                    out.put("!" + id, ops.createMap(Map.of()));
                } else if (change.getKey().codec() != null) {
                    // A value whose encoding fails is dropped here without an error, where
                    // Minecraft's codec would report the failure.
                    encode(change.getKey(), change.getValue().get(), ops).result().ifPresent(value -> out.put(id.toString(), value));
                }
            }
            return DataResult.success(ops.createMap(out));
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encode(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
            return type.codec().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<DataComponentPatch> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).map(entries -> {
                Map<DataComponentType<?>, Optional<?>> changes = new HashMap<>();
                // Unknown type ids and values that fail to parse are skipped here, where
                // Minecraft's codec reports an error instead.
                entries.forEach((key, value) -> {
                    boolean removed = key.startsWith("!");
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(removed ? key.substring(1) : key));
                    if (type != null && removed) {
                        changes.put(type, Optional.empty());
                    } else if (type != null && type.codec() != null) {
                        type.codec().parse(ops, value).result().ifPresent(decoded -> changes.put(type, Optional.of(decoded)));
                    }
                });
                return changes.isEmpty() ? EMPTY : new DataComponentPatch(changes);
            });
        }
    };

    public boolean isEmpty() {
        return changes.isEmpty();
    }
}
