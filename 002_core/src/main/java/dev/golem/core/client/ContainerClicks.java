package dev.golem.core.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

/** Sends container clicks to the server. */
public final class ContainerClicks {

    private ContainerClicks() {}

    /**
     * The container actions, named exactly as the constants of {@code ContainerInput}, which they are resolved
     * to by name.
     */
    public enum Action {
        /**
         * Only the names matter. Renaming one so it no longer matches a ContainerInput constant
         * makes valueOf throw IllegalArgumentException when sent.
         */
        PICKUP,
        QUICK_MOVE,
        SWAP,
        CLONE,
        THROW,
        QUICK_CRAFT,
        PICKUP_ALL
    }

    /** Send {@code action} on {@code containerId}:{@code slot} with {@code button}. */
    public static void send(
            MultiPlayerGameMode gameMode,
            int containerId,
            int slot,
            int button,
            Action action,
            Player player) {
        gameMode.handleContainerInput(
                containerId, slot, button, ContainerInput.valueOf(action.name()), player);
    }
}
