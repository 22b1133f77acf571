package dev.golem.core.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.level.Level;

/**
 * Shared wire-format helpers for networking protocols.
 */
public final class GolemBuffers {

    private GolemBuffers() {}

    /** A registry-aware buffer carrying the world's registries. */
    public static RegistryFriendlyByteBuf wrap(ByteBuf buffer, Level level) {
        return new RegistryFriendlyByteBuf(buffer, level.registryAccess());
    }

    /**
     * Reinterprets a plain packet buffer as a registry buffer, or wraps it with the built-in
     * registries when it is not one already.
     */
    public static RegistryFriendlyByteBuf registry(FriendlyByteBuf buffer) {
        // An existing registry buffer is returned as is, keeping whatever registries it already
        // carries.
        if (buffer instanceof RegistryFriendlyByteBuf registryBuffer) {
            return registryBuffer;
        }
        // This access is built from the built-in registries only, so the world's data-driven
        // registry contents are not reachable through it.
        return new RegistryFriendlyByteBuf(
                buffer,
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    /** Writes a component with the trusted stream codec. */
    public static void writeComponent(RegistryFriendlyByteBuf buffer, Component text) {
        // readComponent must use this same codec so the bytes line up.
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buffer, text);
    }

    /** Reads a component previously written by {@link #writeComponent}. */
    public static Component readComponent(RegistryFriendlyByteBuf buffer) {
        return ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buffer);
    }
}
