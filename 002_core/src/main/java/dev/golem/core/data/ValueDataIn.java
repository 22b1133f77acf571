/*
 * Adapts DataIn reads onto a vanilla ValueInput, passing each key and fallback straight through to
 * the delegate. Child reads wrap the delegate's child inputs in new instances, so nested reads
 * stay on the DataIn interface. The Inventories helper unwraps the delegate to hand it to
 * ContainerHelper.loadAllItems.
 */
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;

/** {@link DataIn} backed by a vanilla {@link ValueInput}. */
public record ValueDataIn(ValueInput delegate) implements DataIn {
    public boolean getBooleanOr(String key, boolean fallback) { return delegate.getBooleanOr(key, fallback); }

    public byte getByteOr(String key, byte fallback) { return delegate.getByteOr(key, fallback); }

    public short getShortOr(String key, short fallback) { return (short) delegate.getShortOr(key, fallback); }

    public int getIntOr(String key, int fallback) { return delegate.getIntOr(key, fallback); }

    public long getLongOr(String key, long fallback) { return delegate.getLongOr(key, fallback); }

    public float getFloatOr(String key, float fallback) { return delegate.getFloatOr(key, fallback); }

    public double getDoubleOr(String key, double fallback) { return delegate.getDoubleOr(key, fallback); }

    public String getStringOr(String key, String fallback) { return delegate.getStringOr(key, fallback); }

    public Optional<int[]> getIntArray(String key) { return delegate.getIntArray(key); }

    public <T> Optional<T> read(String key, Codec<T> codec) { return delegate.read(key, codec); }

    /**
     * An empty Optional from the delegate stays empty; a present child is wrapped.
     */
    public Optional<DataIn> child(String key) { return delegate.child(key).map(ValueDataIn::new); }

    public DataIn childOrEmpty(String key) { return new ValueDataIn(delegate.childOrEmpty(key)); }

    /**
     * Builds a new mutable list with one wrapper per child, in the delegate's order; it is empty
     * when the delegate yields no children.
     */
    public List<DataIn> childrenListOrEmpty(String key) {
        List<DataIn> out = new ArrayList<>();
        for (ValueInput child : delegate.childrenListOrEmpty(key)) out.add(new ValueDataIn(child));
        return out;
    }
}
