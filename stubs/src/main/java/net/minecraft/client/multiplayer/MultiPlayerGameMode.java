// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.MultiPlayerGameMode, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

/** Sends the local player's actions; the stand-in has no server, so it applies clicks to the open menu. */
public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slot, button, input, player);
        }
    }
}
