// Stand-in for Minecraft 26.1: net.minecraft.network.chat.ComponentSerialization, only what Golem Core uses.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    /** Components travel as their text. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = StreamCodec.of(
            (buffer, component) -> buffer.writeUtf(component.getString(), 262144),
            buffer -> Component.literal(buffer.readUtf(262144)));
}
