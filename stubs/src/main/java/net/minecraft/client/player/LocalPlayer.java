// Stand-in for Minecraft 26.1: net.minecraft.client.player.LocalPlayer, only what Golem Core uses.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The player of this client, joined through {@link #connection}. */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.connection = connection;
    }

    /** The per-tick movement and state update; the stand-in player has none. */
    public void aiStep() {
    }

    public boolean isHandsBusy() {
        return false;
    }
}
