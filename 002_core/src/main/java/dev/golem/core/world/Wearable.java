package dev.golem.core.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

/** An item that is worn in an armor slot. */
public interface Wearable {
    ArmorSlot wornSlot();

    /**
     * Wears the held piece by swapping it with whatever the slot held; passes when the stack is
     * not swappable equipment.
     */
    default InteractionResult wear(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Null when the stack has no equippable component.
        Equippable equippable = held.get(DataComponents.EQUIPPABLE);
        // A stack that is not swappable passes, so other handling of the use can continue.
        return equippable != null && equippable.swappable()
                ? equippable.swapWithEquipmentSlot(held, player)
                : InteractionResult.PASS;
    }
}
