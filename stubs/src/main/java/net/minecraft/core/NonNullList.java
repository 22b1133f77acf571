// Stand-in for Minecraft 26.1: net.minecraft.core.NonNullList, only what Golem Core uses.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that refuses null; a fixed-size one made by {@link #withSize} only takes set. */
public class NonNullList<T> extends AbstractList<T> {
    private final List<T> list;

    protected NonNullList(List<T> list) {
        this.list = list;
    }

    public static <T> NonNullList<T> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    /**
     * clear() is AbstractList's here and removes elements, so it throws on a withSize list.
     * Minecraft's NonNullList refills such a list with the fill value instead.
     */
    public static <T> NonNullList<T> withSize(int size, T fill) {
        Object[] filled = new Object[size];
        Arrays.fill(filled, Objects.requireNonNull(fill));
        @SuppressWarnings("unchecked")
        List<T> fixed = (List<T>) Arrays.asList(filled);
        return new NonNullList<>(fixed);
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public T set(int index, T value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public void add(int index, T value) {
        list.add(index, Objects.requireNonNull(value));
    }

    @Override
    public T remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
