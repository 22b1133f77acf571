package dev.golem.core.registry;

import dev.golem.core.Ids;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A registration identifier: the registry it lives in and its key, with its value looked up from the registry on
 * first {@link #get()} and kept after that.
 */
public class RegistryObject<T> implements java.util.function.Supplier<T> {

    private final java.util.function.Supplier<? extends ResourceKey<? extends Registry<?>>> registryKey;
    private final java.util.function.Supplier<? extends ResourceKey<?>> key;
    /**
     * This cache is unsynchronized and not volatile. A race between first calls only repeats the
     * lookup.
     */
    private T value;

    RegistryObject(java.util.function.Supplier<? extends ResourceKey<? extends Registry<?>>> registryKey,
                   java.util.function.Supplier<? extends ResourceKey<?>> key) {
        this.registryKey = Objects.requireNonNull(registryKey);
        this.key = Objects.requireNonNull(key);
    }

    /**
     * The cached value is not copied. The new object looks it up on its first get().
     */
    protected RegistryObject(RegistryObject<T> source) {
        this(source.registryKey, source.key);
    }

    /** This entry's registration id, valid before the entry exists. */
    public Identifier getId() {
        // The key supplier runs on every call.
        return Ids.keyId(key.get());
    }

    /** This entry's registry key, valid before the entry exists. */
    public ResourceKey<T> getKey() {
        @SuppressWarnings("unchecked")
        ResourceKey<T> typed = (ResourceKey<T>) key.get();
        return typed;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public T get() {
        // getValueOrThrow throws while the registry or the entry is absent. Nothing is cached
        // then, so a later get() retries.
        if (value == null) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.getValueOrThrow((ResourceKey) registryKey.get());
            value = (T) registry.getValueOrThrow((ResourceKey) key.get());
        }
        return value;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + Ids.keyId(key.get()) + "]";
    }
}
