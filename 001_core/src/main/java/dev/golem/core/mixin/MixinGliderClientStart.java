package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.golem.core.world.Gliders;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The client's glide start reads the chest stack through {@link Gliders#wingsFor}, so a wings view
 * decides which stack the elytra check sees.
 */
@Mixin(LocalPlayer.class)
public abstract class MixinGliderClientStart {
    @ModifyExpressionValue(method = "aiStep", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;getItemBySlot(Lnet/minecraft/world/entity/EquipmentSlot;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack golem$wings(ItemStack chest) {
        return Gliders.wingsFor(chest);
    }
}
