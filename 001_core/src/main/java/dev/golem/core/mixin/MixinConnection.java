/*
 * Exposes a Connection's private netty Channel through ChannelAccess.HasChannel, so other code can
 * reach it by casting a connection to that interface.
 */
package dev.golem.core.mixin;

import dev.golem.core.net.ChannelAccess;

import io.netty.channel.Channel;

import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes a connection's private netty channel.
 */
@Mixin(Connection.class)
public abstract class MixinConnection implements ChannelAccess.HasChannel {

    @Shadow
    private Channel channel;

    @Override
    public Channel golem$channel() {
        return this.channel;
    }
}
