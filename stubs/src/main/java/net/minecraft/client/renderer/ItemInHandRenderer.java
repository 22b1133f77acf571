// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.ItemInHandRenderer, only what Golem Core uses.
package net.minecraft.client.renderer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** The first-person hands: the items shown and their equip heights. */
public class ItemInHandRenderer {
    public float mainHandHeight;
    public float oMainHandHeight;
    public float offHandHeight;
    public float oOffHandHeight;
    public ItemStack mainHandItem = ItemStack.EMPTY;
    public ItemStack offHandItem = ItemStack.EMPTY;

    /** Restarts the hand's equip animation from lowered. */
    public void itemUsed(InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHandHeight = 0.0F;
        } else {
            offHandHeight = 0.0F;
        }
    }
}
