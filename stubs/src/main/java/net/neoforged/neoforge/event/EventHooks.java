// Stand-in for NeoForge: net.neoforged.neoforge.event.EventHooks, only what Golem Core uses.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;

public class EventHooks {
    /** Posts that the player's item broke. */
    public static void onPlayerDestroyItem(ServerPlayer player, ItemStack stack, InteractionHand hand) {
        NeoForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, stack, hand));
    }
}
