// Stand-in for Minecraft 26.1: net.minecraft.world.item.equipment.EquipmentAssets, only what Golem Core uses.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EquipmentAssets {
    private EquipmentAssets() {}

    public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));
}
