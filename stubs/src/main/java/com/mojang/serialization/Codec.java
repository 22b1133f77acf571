// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.Codec, only what Golem Core uses.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/** Turns values of type A into a data format and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        @Override public <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };

    Codec<Integer> INT = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        @Override public <T> T write(DynamicOps<T> ops, Integer value) { return ops.createNumeric(value); }
    };

    Codec<Long> LONG = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
        @Override public <T> T write(DynamicOps<T> ops, Long value) { return ops.createNumeric(value); }
    };

    Codec<Float> FLOAT = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
        @Override public <T> T write(DynamicOps<T> ops, Float value) { return ops.createNumeric(value); }
    };

    Codec<Double> DOUBLE = new PrimitiveCodec<>() {
        @Override public <T> DataResult<Double> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::doubleValue); }
        @Override public <T> T write(DynamicOps<T> ops, Double value) { return ops.createNumeric(value); }
    };

    Codec<String> STRING = new PrimitiveCodec<>() {
        @Override public <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        @Override public <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };

    /** Keeps the data as it is, with its format. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Dynamic<?> input) {
            return DataResult.success(input.convert(ops).getValue());
        }

        @Override
        public <T> DataResult<Dynamic<?>> parse(DynamicOps<T> ops, T input) {
            return DataResult.success(new Dynamic<>(ops, input));
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                for (A value : input) {
                    DataResult<T> encoded = element.encodeStart(ops, value);
                    if (encoded.error().isPresent()) return fail(encoded);
                    out.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(values -> {
                    List<A> out = new ArrayList<>();
                    for (T value : (Iterable<T>) values::iterator) {
                        DataResult<A> decoded = element.parse(ops, value);
                        // The first element that fails ends the parse with only its message and no
                        // partial list, whereas DataFixerUpper keeps the elements that did decode
                        // as a partial result next to the error.
                        if (decoded.error().isPresent()) return fail(decoded);
                        out.add(decoded.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableList(out));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, value).mapError(message -> name + ": " + message);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return codec.encodeStart(ops, input).map(value -> {
                    prefix.put(name, value);
                    return prefix;
                });
            }
        };
    }

    /** An absent field decodes as empty; a present but invalid one is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return field.keys(ops);
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) return DataResult.success(Optional.empty());
                return field.decode(ops, input).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                return input.isPresent() ? field.encode(input.get(), ops, prefix) : DataResult.success(prefix);
            }
        };
    }

    /** An absent field decodes as {@code defaultValue}; a value equal to it is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
                value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.<S>success(to.apply(value)), value -> DataResult.<A>success(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.<A>success(from.apply(value)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return from.apply(input).flatMap(value -> codec.encodeStart(ops, value));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input).flatMap(value -> to.apply(value).<S>map(result -> result));
            }
        };
    }

    /** Tries {@code first}, then {@code second}. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
                return input.map(left -> first.encodeStart(ops, left), right -> second.encodeStart(ops, right));
            }

            @Override
            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<F> left = first.parse(ops, input);
                if (left.error().isEmpty()) return left.map(Either::left);
                DataResult<S> right = second.parse(ops, input);
                if (right.error().isEmpty()) return right.map(Either::right);
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().orElseThrow().message()
                        + "; Second: " + right.error().orElseThrow().message());
            }
        };
    }

    /** A map with keys written as strings, order kept. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    if (key.error().isPresent()) return fail(key);
                    DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
                    if (value.error().isPresent()) return fail(value);
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> entry : entries.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
                        // As in listOf, the first bad key or value ends the parse with no partial
                        // map, where DataFixerUpper returns the good entries as a partial result.
                        if (key.error().isPresent()) return fail(key);
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue()).mapError(message -> entry.getKey() + ": " + message);
                        if (value.error().isPresent()) return fail(value);
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Collections.unmodifiableMap(out));
                });
            }
        };
    }

    private static <R> DataResult<R> fail(DataResult<?> failed) {
        String message = failed.error().orElseThrow().message();
        return DataResult.error(() -> message);
    }
}
