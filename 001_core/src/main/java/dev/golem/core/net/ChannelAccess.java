package dev.golem.core.net;

import io.netty.channel.Channel;

import net.minecraft.network.Connection;

/**
 * Handles onto a connection's Netty channel and the connection itself.
 */
public final class ChannelAccess {

    /**
     * Only holds the nested interfaces; never instantiated.
     */
    private ChannelAccess() {}

    /** Exposes its Netty {@link Channel}. */
    public interface HasChannel {

        /**
         * Implemented through mixins on the owning class.
         */
        Channel golem$channel();
    }

    /** Exposes its {@link Connection}. */
    public interface HasConnection {

        Connection golem$connection();
    }
}
