// Stand-in for Minecraft 26.1: net.minecraft.client.gui.screens.inventory.MenuAccess, only what Golem Core uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
