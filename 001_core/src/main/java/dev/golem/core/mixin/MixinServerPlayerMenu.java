/*
 * After ServerPlayer.initMenu finishes, registers an InventoryScan.MenuWatch bound to this player
 * as a slot listener on the menu, so the scan hears that menu's slot changes. A new watch is
 * created on each call.
 */
package dev.golem.core.mixin;

import dev.golem.core.player.InventoryScan;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Attaches an inventory-scan slot listener to every menu the player initializes. */
@Mixin(ServerPlayer.class)
public abstract class MixinServerPlayerMenu {

    @Inject(method = "initMenu", at = @At("TAIL"))
    private void golem$watchInventory(AbstractContainerMenu menu, CallbackInfo ci) {
        menu.addSlotListener(new InventoryScan.MenuWatch((ServerPlayer) (Object) this));
    }
}
