// Stand-in for Minecraft 26.1: net.minecraft.world.inventory.FurnaceResultSlot, only what Golem Core uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A furnace's output slot. */
public class FurnaceResultSlot {
    private final Player player;

    public FurnaceResultSlot(Player player) {
        this.player = player;
    }

    protected void checkTakeAchievements(ItemStack stack) {
    }
}
