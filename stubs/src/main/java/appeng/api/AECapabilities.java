// Stand-in for AE2: appeng.api.AECapabilities, only what Golem Core uses.
package appeng.api;

import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.storage.MEStorage;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class AECapabilities {
    public static final BlockCapability<ICraftingMachine, Direction> CRAFTING_MACHINE =
            BlockCapability.createSided(Identifier.fromNamespaceAndPath("ae2", "crafting_machine"), ICraftingMachine.class);
    public static final BlockCapability<MEStorage, Direction> ME_STORAGE =
            BlockCapability.createSided(Identifier.fromNamespaceAndPath("ae2", "me_storage"), MEStorage.class);

    private AECapabilities() {
    }
}
