// Stand-in for Minecraft 26.1: net.minecraft.core.MappedRegistry, only what Golem Core uses.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A registry keeping its entries in registration order, by id, key and value. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byId.containsKey(entryKey.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.identifier());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public synchronized T getValue(Identifier id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public T getValue(ResourceKey<T> entryKey) {
        return entryKey == null ? null : getValue(entryKey.identifier());
    }

    @Override
    public T getValueOrThrow(ResourceKey<? extends T> entryKey) {
        T value = getValue(entryKey.identifier());
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        }
        return value;
    }

    @Override
    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.identifier());
    }

    @Override
    public synchronized boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    @Override
    public boolean containsKey(ResourceKey<T> entryKey) {
        return containsKey(entryKey.identifier());
    }

    @Override
    public synchronized Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public synchronized Set<Identifier> keySet() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.values().stream()
                .map(h -> (Map.Entry<ResourceKey<T>, T>) new AbstractMap.SimpleImmutableEntry<>(h.key(), h.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public synchronized Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value).toList().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public synchronized Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }

    @Override
    public synchronized Stream<Holder.Reference<T>> listElements() {
        return java.util.List.copyOf(byId.values()).stream();
    }

    /** The entries bound to the tag; empty when none is. */
    @Override
    public Optional<HolderSet.Named<T>> get(net.minecraft.tags.TagKey<T> tag) {
        // Tags are known here only through the entries bound to them. A tag with no entries
        // therefore gives empty, and getOrThrow throws. Minecraft keeps its loaded tags, so an
        // empty tag still comes back as an empty set.
        java.util.List<Holder.Reference<T>> bound = listElements().filter(h -> h.is(tag)).toList();
        return bound.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(tag, bound));
    }

    @Override
    public Stream<HolderSet.Named<T>> getTags() {
        return listElements().flatMap(Holder.Reference::tags).distinct().map(tag -> get(tag).orElseThrow());
    }
}
