package dev.golem.core.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A custom packet payload whose type is derived from its {@link #id()}.
 *
 * <p>A payload is paired with a {@link GolemCodec} that binds its serialization and wire id.
 */
public interface GolemPayload extends CustomPacketPayload {

    Identifier id();

    /**
     * The type comes from id(); it must equal the codec's id, or Fabric cannot match the payload
     * to its registered codec.
     */
    @Override
    default Type<? extends CustomPacketPayload> type() {
        return new Type<>(id());
    }
}
