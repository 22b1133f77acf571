package dev.golem.core.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;

/**
 * Container menu base that maps click input to {@link ClickAction} before falling back to vanilla handling.
 */
public abstract class CompatContainerMenu extends AbstractContainerMenu {
    /** Golem-owned vocabulary for the compatibility container-menu overlay. */
    public enum ClickAction {
        PICKUP,
        QUICK_MOVE,
        SWAP,
        CLONE,
        THROW,
        QUICK_CRAFT,
        PICKUP_ALL
    }

    protected CompatContainerMenu(MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    @Override
    public final void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Maps by constant name. Every ContainerInput constant needs a ClickAction of the same
        // name, or valueOf throws IllegalArgumentException.
        ClickAction action = ClickAction.valueOf(input.name());
        if (!handleClick(slotId, button, action, player)) {
            super.clicked(slotId, button, input, player);
        }
    }

    /**
     * Return true to consume the click, and vanilla handling then does not run.
     */
    protected boolean handleClick(int slotId, int button, ClickAction action, Player player) {
        return false;
    }
}
