// Stand-in for Minecraft 26.1: net.minecraft.client.sounds.ChannelAccess, only what Golem Core uses.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

/** The sound engine's channels, run on the sound thread. */
public class ChannelAccess {
    /** One playing channel; tasks run on it directly here. */
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        public void execute(Consumer<Channel> task) {
            task.accept(channel);
        }
    }
}
