// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.Player, only what Golem Core uses.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

/** A player with its inventory, its own inventory menu and the menu it has open. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    /** Players have no registered entity type here, so {@link #getType()} is null. */
    public Player(Level level) {
        super(null, level);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
