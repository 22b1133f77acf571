// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.DataResult, only what Golem Core uses.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new Error<>(message.get()));
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        // This stub has no partial values, so an error always gives empty here; DataFixerUpper
        // returns the error's partial result when there is one.
        if (message != null) onError.accept(message.get());
        return result();
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    /** Prefixes the error message, if any. */
    public DataResult<R> mapError(Function<String, String> function) {
        Supplier<String> old = message;
        return old == null ? this : error(() -> function.apply(old.get()));
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
    }

    public record Error<R>(String message) {}
}
