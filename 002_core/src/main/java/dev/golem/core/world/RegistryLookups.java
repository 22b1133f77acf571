/*
 * Resolves a key to a holder through the registry access it is given.
 */
package dev.golem.core.world;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

/**
 * Resolving registry keys against the access in hand.
 */
public final class RegistryLookups {
    private RegistryLookups() {
    }

    /**
     * Looks up the registry and then the key in it, and throws when either one is missing.
     */
    public static <T> Holder<T> holder(RegistryAccess registries, ResourceKey<Registry<T>> registry, ResourceKey<T> key) {
        return registries.lookupOrThrow(registry).getOrThrow(key);
    }
}
