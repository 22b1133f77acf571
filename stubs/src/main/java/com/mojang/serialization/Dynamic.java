// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.Dynamic, only what Golem Core uses.
package com.mojang.serialization;

/** A value together with the format it is in. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    public <U> Dynamic<U> convert(DynamicOps<U> outOps) {
        return new Dynamic<>(outOps, ops.convertTo(outOps, value));
    }

    public DataResult<Number> asNumber() {
        return ops.getNumberValue(value);
    }

    @Override
    public String toString() {
        return ops + " " + value;
    }
}
