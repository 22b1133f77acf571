// Stand-in for Minecraft 26.1: net.minecraft.core.RegistryAccess, only what Golem Core uses.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** Access backed by a registry of registries, such as BuiltInRegistries.REGISTRY. */
    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        // Minecraft returns a RegistryAccess.Frozen here; this stub returns a plain access.
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return registries.stream().filter(r -> r.key().equals(key)).findFirst().map(r -> (Registry<E>) r);
            }
        };
    }
}
