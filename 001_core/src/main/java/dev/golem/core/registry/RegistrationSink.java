package dev.golem.core.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** Receives one registration: a registry key, an entry key, and a supplier for the value. */
@FunctionalInterface
public interface RegistrationSink {
    /**
     * The value arrives as a supplier, so the receiver decides when it is built.
     */
    void accept(ResourceKey<? extends Registry<?>> registry, ResourceKey<?> key, Supplier<?> value);
}
