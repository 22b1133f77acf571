/*
 * While SlotSync.echoSuppressed is set, cancels the creative inventory listener's slotChanged at
 * its start, so slot changes made in that window are not handled by the listener.
 */
package dev.golem.core.mixin;

import dev.golem.core.player.SlotSync;

import net.minecraft.client.gui.screens.inventory.CreativeInventoryListener;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeInventoryListener.class)
public abstract class MixinCreativeEchoListener {

	@Inject(method = "slotChanged", at = @At("HEAD"), cancellable = true)
	private void golem$skipServerPush(AbstractContainerMenu containerMenu, int dataSlotIndex, ItemStack itemStack,
			CallbackInfo ci) {
		// The flag is read on every call; whoever sets it must clear it again, or every later slot
		// change is dropped as well.
		if (SlotSync.echoSuppressed) {
			ci.cancel();
		}
	}
}
