// Stand-in for Minecraft 26.1: net.minecraft.world.item.equipment.Equippable, only what Golem Core uses.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Where an item is worn, its equip sound and its model asset. */
public record Equippable(EquipmentSlot slot, Holder<SoundEvent> equipSound, ResourceKey<EquipmentAsset> assetId) {
    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private Holder<SoundEvent> equipSound;
        private ResourceKey<EquipmentAsset> assetId;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setEquipSound(Holder<SoundEvent> equipSound) {
            this.equipSound = equipSound;
            return this;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> assetId) {
            this.assetId = assetId;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, equipSound, assetId);
        }
    }

    public boolean swappable() {
        return true;
    }

    /** Puts the held stack on into an empty slot; a slot already worn is left as is here. */
    public InteractionResult swapWithEquipmentSlot(ItemStack held, Player player) {
        if (!player.getItemBySlot(slot).isEmpty()) return InteractionResult.PASS;
        player.setItemSlot(slot, held.copy());
        held.setCount(0);
        return InteractionResult.SUCCESS;
    }
}
