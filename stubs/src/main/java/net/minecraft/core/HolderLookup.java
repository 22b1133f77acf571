// Stand-in for Minecraft 26.1: net.minecraft.core.HolderLookup, only what Golem Core uses.
package net.minecraft.core;

/** A lookup that can also list its entries. */
public interface HolderLookup<T> extends HolderGetter<T> {
    java.util.stream.Stream<Holder.Reference<T>> listElements();

    /** Access to the registries, handed to (de)serialisation. */
    interface Provider {
    }
}
