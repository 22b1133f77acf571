// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.Player, only what Golem Core uses.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

import com.mojang.authlib.GameProfile;

/** A player with its inventory, its own inventory menu and the menu it has open. */
public class Player extends net.minecraft.world.entity.Avatar {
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

    /** The item in the selected hotbar slot. */
    @Override
    public net.minecraft.world.item.ItemStack getMainHandItem() {
        return inventory.getItem(inventory.getSelectedSlot());
    }

    private final GameProfile gameProfile = new GameProfile(getUUID(), "Player");

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Sneaking. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Starts gliding where the glider check allows it. */
    public boolean tryToStartFallFlying() {
        if (!isFallFlying() && canGlide()) {
            startFallFlying();
            return true;
        }
        return false;
    }

    public void startFallFlying() {
        setFallFlying(true);
    }

    public void stopFallFlying() {
        setFallFlying(false);
    }

    public float getLuck() {
        return 0.0F;
    }

    /** Creative players never run out; the stand-in player is in survival. */
    public boolean hasInfiniteMaterials() {
        return false;
    }

    public boolean preventsBlockDrops() {
        return false;
    }
}
