/*
 * Exposes the protected connection field of ServerCommonPacketListenerImpl through
 * ChannelAccess.HasConnection, so code holding only the interface can reach the listener's network
 * connection.
 */
package dev.golem.core.mixin;

import dev.golem.core.net.ChannelAccess;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Exposes {@code ServerCommonPacketListenerImpl.connection} through {@link ChannelAccess.HasConnection}. */
@Mixin(ServerCommonPacketListenerImpl.class)
public abstract class MixinPacketListenerConnection implements ChannelAccess.HasConnection {

    @Shadow
    protected Connection connection;

    @Override
    public Connection golem$connection() {
        return connection;
    }
}
