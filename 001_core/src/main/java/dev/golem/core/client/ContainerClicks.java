package dev.golem.core.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

/** Client-side container clicks sent through the game mode. */
public final class ContainerClicks {
    /** Container click kinds; each maps by name onto [ContainerInput]. */
    public enum Action {
        PICKUP,
        QUICK_MOVE,
        SWAP,
        CLONE,
        THROW,
        QUICK_CRAFT,
        PICKUP_ALL,
    }

    private ContainerClicks() {}

    /** Send one container click. */
    public static void send(MultiPlayerGameMode gameMode, int containerId, int slotId, int button, Action action, Player player) {
        // valueOf throws IllegalArgumentException for a name ContainerInput lacks, so both enums
        // must keep matching constant names.
        gameMode.handleContainerInput(containerId, slotId, button, ContainerInput.valueOf(action.name()), player);
    }
}
