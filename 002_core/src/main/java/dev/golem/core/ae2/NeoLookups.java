/*
 * Registers AE2 capabilities for Golem blocks on NeoForge and queries them back. The expose
 * methods add listeners to the mod event bus. When RegisterCapabilitiesEvent fires, each listener
 * picks every registered block the carrier predicate accepts. It then binds a provider that asks
 * the ports for a Golem machine or store at that position and side, wrapped in an AE2 adapter.
 */
package dev.golem.core.ae2;

import appeng.api.AECapabilities;
import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.storage.MEStorage;

import dev.golem.core.autocraft.CraftingMachinePorts;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.storage.ItemStorePorts;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

final class NeoLookups {
    private NeoLookups() {}

    static void exposeMachines(CraftingMachinePorts ports, Predicate<Block> carriers) {
        // Only listeners added before the mod bus posts the capability event take part in
        // registration.
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            // The registry is scanned when the event fires, so every block registered by then is
            // checked against the predicate.
            var blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
            if (blocks.length == 0) return;
            event.registerBlock(AECapabilities.CRAFTING_MACHINE, (level, pos, state, be, side) ->
                            level instanceof ServerLevel serverLevel
                                    ? MachineAdapter.of(ports.at(serverLevel, pos, state, be, side))
                                    : null,
                    blocks);
        });
    }

    static boolean machineExposed(ServerLevel level, BlockPos pos, @Nullable Direction side) {
        return ICraftingMachine.of(level, pos, side) != null;
    }

    static void exposeStores(ItemStorePorts ports, Predicate<Block> carriers) {
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            var blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
            if (blocks.length == 0) return;
            event.registerBlock(AECapabilities.ME_STORAGE, (level, pos, state, be, side) ->
                            level instanceof ServerLevel serverLevel ? StoreAdapter.of(ports.at(
                                            serverLevel, pos, state, be, side))
                                    : null,
                    blocks);
        });
    }

    static @Nullable MEStorage findStore(ServerLevel level, BlockPos pos, @Nullable Direction side) {
        return level.getCapability(AECapabilities.ME_STORAGE, pos, side);
    }
}
