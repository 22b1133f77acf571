// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.DynamicOps, only what Golem Core uses.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** A data format (JSON, NBT...): how values are built and read. Map keys are strings. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    /** Rebuilds {@code input} in another format: map, list, string, number, boolean, else empty. */
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        var map = getMap(input).result();
        if (map.isPresent()) {
            Map<String, U> out = new LinkedHashMap<>();
            map.get().forEach((key, value) -> out.put(key, convertTo(outOps, value)));
            return outOps.createMap(out);
        }
        var list = getStream(input).result();
        if (list.isPresent()) return outOps.createList(list.get().map(value -> convertTo(outOps, value)));
        var string = getStringValue(input).result();
        if (string.isPresent()) return outOps.createString(string.get());
        var number = getNumberValue(input).result();
        if (number.isPresent()) return outOps.createNumeric(number.get());
        var bool = getBooleanValue(input).result();
        if (bool.isPresent()) return outOps.createBoolean(bool.get());
        return outOps.empty();
    }
}
