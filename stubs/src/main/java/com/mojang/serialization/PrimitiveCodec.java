// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.PrimitiveCodec, only what Golem Core uses.
package com.mojang.serialization;

/** A codec for one plain value (number, string, boolean). */
public interface PrimitiveCodec<A> extends Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return DataResult.success(write(ops, input));
    }

    @Override
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops, input);
    }
}
