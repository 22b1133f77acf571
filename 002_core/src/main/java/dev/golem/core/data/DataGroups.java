/*
 * Holds parameter groups that code declares with typed defaults and that authored JSON can
 * override. Callers create groups in their own list with group and add parameters to each. They
 * then call install to load one JSON file per group from a data folder, or apply to take the
 * groups from a loaded registry. Both routes end in publish. It requires a one-to-one match
 * between declared groups and loaded data and resolves every group before writing values into the
 * Param handles that get reads.
 */
package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import dev.golem.core.Ids;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Declared parameter groups backed by authored JSON files.
 */
public final class DataGroups {
    private DataGroups() {
    }

    /** Accepts only numbers that are exact 32-bit integers. */
    private static final Codec<Integer> EXACT_INT = Codec.PASSTHROUGH
            .comapFlatMap(data -> data.asNumber().flatMap(number -> {
                        try {
                            // The number's text goes through BigDecimal, so 3.0 decodes as 3. For
                            // 3.5 or 2147483648, intValueExact throws and the result becomes a
                            // decode error; text that BigDecimal cannot parse is rejected the same
                            // way.
                            return DataResult.success(new BigDecimal(number.toString())
                                    .intValueExact());
                        } catch (ArithmeticException | NumberFormatException error) {
                            return DataResult.error(() -> "Expected exact 32-bit integer: "
                                    + number);
                        }
                    }),
                    value -> new Dynamic<>(JsonOps.INSTANCE, new JsonPrimitive(value)));

    /**
     * Declares a new group in the given list; each id may be declared once.
     */
    public static Group group(List<Group> registry, Identifier id) {
        // A repeated id is rejected before the list changes, so the list keeps one group per id.
        if (registry.stream().anyMatch(existing -> existing.id.equals(id))) {
            throw new IllegalStateException("Parameter group declared twice: " + id);
        }
        Group group = new Group(id);
        registry.add(group);
        return group;
    }

    /**
     * Loads the groups from the data folder named after the registry key and publishes them.
     */
    public static void install(
            ResourceKey<Registry<DataGroup>> registryKey,
            List<Group> registry) {
        Identifier registryId = Ids.keyId(registryKey);
        // The id's namespace and path are joined with a slash, so an id golem:stats reads from the
        // folder golem/stats.
        String directory = registryId.getNamespace() + "/" + registryId.getPath();
        DataFiles.folder(directory, files -> {
            var decoded = new LinkedHashMap<Identifier, DataGroup>();
            // Each file's id string is parsed and its JSON is decoded with DataGroup.CODEC. A
            // decode failure throws with that id as its source before publish is reached.
            files.forEach((id, data) -> decoded.put(Ids.parse(id),
                    decode(DataGroup.CODEC, data, id)));
            publish(decoded, registry);
        });
    }

    /**
     * Publishes the groups held in the given registry.
     */
    public static void apply(RegistryAccess access,
                             ResourceKey<Registry<DataGroup>> registryKey,
                             List<Group> registry) {
        Registry<DataGroup> groups = access.lookupOrThrow(registryKey);
        var decoded = new LinkedHashMap<Identifier, DataGroup>();
        for (Identifier id : groups.keySet()) {
            decoded.put(id, groups.getOptional(id).orElseThrow());
        }
        publish(decoded, registry);
    }

    private static void publish(Map<Identifier, DataGroup> groups, List<Group> registry) {
        // This set starts as every loaded id and loses each declared one, so whatever remains is
        // data that no code declared.
        var defined = new HashSet<>(groups.keySet());
        // Entries are added in registry order, so the entry at an index belongs to the group at
        // the same index in the loop below.
        var resolved = new ArrayList<Map<String, Object>>(registry.size());
        for (Group group : registry) {
            defined.remove(group.id);
            DataGroup data = groups.get(group.id);
            if (data == null) {
                // A declared group with no loaded data fails the whole load, even if all of its
                // parameters have defaults.
                throw new IllegalStateException("Missing parameter group " + group.id);
            }
            resolved.add(group.resolve(data));
        }
        if (!defined.isEmpty()) {
            throw new IllegalStateException("Undeclared parameter groups " + defined);
        }
        // Values are only published once every group has resolved.
        for (int index = 0; index < registry.size(); index++) {
            registry.get(index).publish(resolved.get(index));
        }
    }

    /**
     * One declared group of named JSON parameters.
     */
    public static final class Group {
        private final List<Param<?>> params = new ArrayList<>();
        private final Identifier id;

        private Group(Identifier id) {
            this.id = id;
        }

        public Identifier id() {
            return id;
        }

        /**
         * Builds pairs of key and encoded default, one per parameter, in declaration order.
         */
        public Map<String, Dynamic<?>> defaults() {
            var defaults = new LinkedHashMap<String, Dynamic<?>>();
            for (Param<?> param : params) {
                defaults.put(param.key, param.encodedDefault());
            }
            return defaults;
        }

        /**
         * Each declared key takes its JSON value when present and its default when absent, and
         * decode errors are tagged with the group id and the key. For example, with params a and b
         * and data {"a": 2}, the result is a=2 and b's default.
         */
        private Map<String, Object> resolve(DataGroup data) {
            var defined = new HashSet<>(data.values().keySet());
            var resolved = new LinkedHashMap<String, Object>();
            for (Param<?> param : params) {
                defined.remove(param.key);
                Dynamic<?> encoded = data.values().get(param.key);
                resolved.put(param.key, encoded == null
                        ? param.defaultValue()
                        : decode(param.codec, encoded.convert(JsonOps.INSTANCE).getValue(),
                                id + " " + param.key));
            }
            // Keys in the data that no parameter declared fail the group, so a misspelt key is
            // reported instead of being ignored.
            if (!defined.isEmpty()) {
                throw new IllegalStateException(id + " undeclared parameters " + defined);
            }
            return resolved;
        }

        /**
         * Gives each parameter the value that resolve stored under its key; the cast is needed
         * because the list holds wildcard types.
         */
        private void publish(Map<String, Object> values) {
            for (Param<?> param : params) {
                ((Param<Object>) param).value = values.get(param.key);
            }
        }

        private <T> Param<T> add(String key, T defaultValue, Codec<T> codec) {
            if (params.stream().anyMatch(param -> param.key.equals(key))) {
                throw new IllegalStateException(id + " parameter declared twice: " + key);
            }
            Param<T> param = new Param<>(key, defaultValue, codec);
            params.add(param);
            return param;
        }

        public Param<Boolean> bool(String key, boolean defaultValue) {
            return add(key, defaultValue, Codec.BOOL);
        }

        public Param<Integer> integer(String key, int defaultValue) {
            // Plain integers must be non-negative: the range is 0 to Integer.MAX_VALUE inclusive.
            return bounded(key, defaultValue, 0, Integer.MAX_VALUE);
        }

        public Param<Integer> bounded(
                String key, int defaultValue, int minimum, int maximum) {
            // Both bounds are inclusive, so with minimum 1 and maximum 10 the values 1 and 10 pass
            // while 0 and 11 fail. A fractional number fails in EXACT_INT before the range test
            // runs.
            return add(key, defaultValue, validated(EXACT_INT,
                    value -> value >= minimum && value <= maximum,
                    "Expected integer in [" + minimum + ", " + maximum + "]"));
        }

        public Param<Double> real(String key, double defaultValue) {
            return bounded(key, defaultValue, 0.0, Double.MAX_VALUE);
        }

        public Param<Double> chance(String key, double defaultValue) {
            // The range is 0.0 to 1.0 inclusive, so 1.5 is refused.
            return bounded(key, defaultValue, 0.0, 1.0);
        }

        private Param<Double> bounded(
                String key, double defaultValue, double minimum, double maximum) {
            // Double.isFinite also rejects NaN and both infinities, so a real bounded by
            // Double.MAX_VALUE still refuses infinity.
            return add(key, defaultValue, validated(Codec.DOUBLE,
                    value -> Double.isFinite(value)
                            && value >= minimum && value <= maximum,
                    "Expected finite number in [" + minimum + ", " + maximum + "]"));
        }
    }

    /**
     * Typed handle to one declared parameter.
     */
    public static final class Param<T> {
        private final String key;
        private final T defaultValue;
        private final Codec<T> codec;
        /**
         * The field is volatile, so a value written by publish or set on one thread is seen by get
         * on another. It holds the default until data is published.
         */
        private volatile T value;

        private Param(String key, T defaultValue, Codec<T> codec) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.codec = codec;
            value = defaultValue;
        }

        private Dynamic<?> encodedDefault() {
            // Encoding runs the codec's validation, so a default outside the declared range throws
            // IllegalStateException here.
            DataResult<JsonElement> encoded = codec.encodeStart(JsonOps.INSTANCE, defaultValue);
            return new Dynamic<>(JsonOps.INSTANCE, encoded.result().orElseThrow(
                    () -> new IllegalStateException("Invalid declared default "
                            + key + ": " + defaultValue)));
        }

        public String key() {
            return key;
        }

        public T defaultValue() {
            return defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            // The value is encoded only to check it against the codec. A chance set to 1.5 throws
            // IllegalArgumentException, and the old value stays.
            codec.encodeStart(JsonOps.INSTANCE, value).result()
                    .orElseThrow(() -> new IllegalArgumentException(
                            "Invalid value for " + key + ": " + value));
            this.value = value;
        }
    }

    private static <T> T decode(Codec<T> codec, JsonElement json, String source) {
        DataResult<T> decoded = codec.parse(JsonOps.INSTANCE, json);
        return decoded.result().orElseThrow(() -> new IllegalStateException(source
                + ": " + decoded.error().map(error -> error.message())
                .orElse("No decoded value")));
    }

    private static <T> Codec<T> validated(
            Codec<T> base, Predicate<T> valid, String message) {
        // The same test runs in both directions: decoding rejects bad authored JSON, and encoding
        // rejects bad defaults and values passed to set.
        return base.flatXmap(
                value -> valid.test(value)
                        ? DataResult.success(value)
                        : DataResult.error(() -> message + ": " + value),
                value -> valid.test(value)
                        ? DataResult.success(value)
                        : DataResult.error(() -> message + ": " + value));
    }
}
