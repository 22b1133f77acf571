// Stand-in for Minecraft 26.1: net.minecraft.core.Registry, only what Golem Core uses.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T>, HolderLookup<T> {
    /** Every tag with at least one bound entry. */
    Stream<HolderSet.Named<T>> getTags();

    /** A random entry bound to the tag, if any. */
    default Optional<Holder<T>> getRandomElementOf(net.minecraft.tags.TagKey<T> tag, net.minecraft.util.RandomSource random) {
        return get(tag).map(HolderSet.Named::contents).filter(c -> !c.isEmpty()).map(c -> c.get(random.nextInt(c.size())));
    }

    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    T getValue(ResourceKey<T> key);

    /** Throws when nothing is registered under the key. */
    T getValueOrThrow(ResourceKey<? extends T> key);

    Optional<T> getOptional(Identifier id);

    /** The tag's holders, empty when nothing is bound to it. */
    default Optional<net.minecraft.core.HolderSet.Named<T>> getTag(net.minecraft.tags.TagKey<T> tag) {
        return get(tag);
    }

    Optional<Holder.Reference<T>> get(Identifier id);

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    boolean containsKey(Identifier id);

    boolean containsKey(ResourceKey<T> key);

    /** The id of a registered value, or null. */
    Identifier getKey(T value);

    Set<Identifier> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Stream<T> stream();

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<?> key, T value) {
        registry.register((ResourceKey<V>) key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.register(key, value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    /** The tag's entries, none when the tag is not bound. */
    default Iterable<Holder<T>> getTagOrEmpty(net.minecraft.tags.TagKey<T> tag) {
        return get(tag).<Iterable<Holder<T>>>map(set -> set).orElse(java.util.List.of());
    }
}
