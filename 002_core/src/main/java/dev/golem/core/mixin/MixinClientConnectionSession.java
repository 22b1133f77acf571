/*
 * Hooks the constructor shared by client configuration and play listeners to start the matching
 * ClientSessions phase for that listener's connection. It also exposes the connection through
 * ChannelAccess.HasConnection.
 */
package dev.golem.core.mixin;

import dev.golem.core.net.ChannelAccess;
import dev.golem.core.net.ClientSessions;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Starts the client session for both configuration and play packet listeners. */
@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class MixinClientConnectionSession implements ChannelAccess.HasConnection {
    @Shadow
    protected Connection connection;

    /**
     * Code holding any listener can reach its connection by casting to HasConnection.
     */
    @Override
    public Connection golem$connection() {
        return connection;
    }

    /**
     * RETURN placement guarantees the constructor has already assigned the shadowed connection
     * field.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void golem$metadataSession(CallbackInfo ci) {
        // Any listener that is not a configuration listener is treated as the play phase.
        if ((Object) this instanceof ClientConfigurationPacketListenerImpl) {
            ClientSessions.configure(connection);
        } else {
            ClientSessions.play(connection);
        }
    }
}
