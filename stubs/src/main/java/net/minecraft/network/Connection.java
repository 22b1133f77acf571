// Stand-in for Minecraft 26.1: net.minecraft.network.Connection, only what Golem Core uses.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

/** An in-memory connection: it records what is sent and knows the payload channels the other side opened. */
public class Connection extends io.netty.channel.ChannelInboundHandlerAdapter {
    private final List<Packet<?>> sent = new ArrayList<>();
    private final Set<Identifier> channels = new HashSet<>();
    private PacketListener packetListener;
    private boolean connected = true;

    public boolean isConnected() {
        return connected;
    }

    public PacketListener getPacketListener() {
        return packetListener;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public void send(Packet<?> packet) {
        if (isConnected()) {
            sent.add(packet);
            // On a netty channel (a test's embedded one) the packet also goes out through it.
            if (channel != null) {
                channel.writeAndFlush(packet);
            }
        }
    }

    public void disconnect(Component reason) {
        connected = false;
    }

    /** Packets sent so far, oldest first. */
    public List<Packet<?>> sentPackets() {
        return sent;
    }

    /** Payload channels the other side has opened; add to it to open one. */
    public Set<Identifier> channels() {
        return channels;
    }

    private io.netty.channel.Channel channel;
    private net.minecraft.network.protocol.PacketFlow receiving;

    public Connection() {
    }

    /** A connection that receives packets of the given direction. */
    public Connection(net.minecraft.network.protocol.PacketFlow receiving) {
        this.receiving = receiving;
    }

    /** Joins the channel the connection is added to. */
    @Override
    public void channelActive(io.netty.channel.ChannelHandlerContext context) throws Exception {
        channel = context.channel();
        super.channelActive(context);
    }
}
