/*
 * Adapts DataOut writes onto a vanilla ValueOutput, forwarding each put with its key and value
 * unchanged. Child and list methods wrap the delegate's results so nested writes go into the same
 * underlying output. The Inventories helper unwraps the delegate to hand it to
 * ContainerHelper.saveAllItems.
 */
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** {@link DataOut} backed by a vanilla {@link ValueOutput}. */
public record ValueDataOut(ValueOutput delegate) implements DataOut {
    public void putBoolean(String key, boolean value) { delegate.putBoolean(key, value); }

    public void putByte(String key, byte value) { delegate.putByte(key, value); }

    public void putShort(String key, short value) { delegate.putShort(key, value); }

    public void putInt(String key, int value) { delegate.putInt(key, value); }

    public void putLong(String key, long value) { delegate.putLong(key, value); }

    public void putFloat(String key, float value) { delegate.putFloat(key, value); }

    public void putDouble(String key, double value) { delegate.putDouble(key, value); }

    public void putString(String key, String value) { delegate.putString(key, value); }

    public void putIntArray(String key, int[] values) { delegate.putIntArray(key, values); }

    public <T> void store(String key, Codec<T> codec, T value) { delegate.store(key, codec, value); }

    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        delegate.storeNullable(key, codec, value);
    }

    /**
     * Each call wraps the delegate's child output in a new instance.
     */
    public DataOut child(String key) { return new ValueDataOut(delegate.child(key)); }

    public ChildList childrenList(String key) {
        // The delegate list is created once here; every later call of the returned ChildList adds
        // a child to that same list and wraps it.
        ValueOutput.ValueOutputList list = delegate.childrenList(key);
        return () -> new ValueDataOut(list.addChild());
    }

    public void discard(String key) { delegate.discard(key); }
}
