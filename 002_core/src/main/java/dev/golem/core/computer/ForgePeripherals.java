package dev.golem.core.computer;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.util.LazyOptional;

import org.jspecify.annotations.Nullable;

/**
 * Block exposure over CC:Tweaked's {@code IPeripheralProvider}: exposure is gated by the carrier
 * predicate on the block and the port is re-resolved live on every call.
 */
final class ForgePeripherals {
	/**
	 * Every provider registered here, in registration order. find queries them directly; the first
	 * non-null peripheral wins.
	 */
	private static final List<IPeripheralProvider> PROVIDERS = new ArrayList<>();

	private ForgePeripherals() {}

	/** Register the block-level provider exposing {@code carriers} through {@code ports}. */
	static void exposeBlocks(PeripheralPorts ports, Predicate<Block> carriers) {
		IPeripheralProvider provider = (level, pos, side) -> {
			// Only server levels can expose a peripheral.
			if (!(level instanceof ServerLevel server)) {
				return LazyOptional.empty();
			}
			var state = server.m_8055_(pos);
			if (!carriers.test(state.m_60734_())) {
				return LazyOptional.empty();
			}
			// The block entity may be null here and is passed on as is.
			var peripheral = ports.at(server, pos, state, server.m_7702_(pos), side);
			return peripheral == null ? LazyOptional.empty() : LazyOptional.of(() -> peripheral);
		};
		PROVIDERS.add(provider);
		ForgeComputerCraftAPI.registerPeripheralProvider(provider);
	}

	/** Live lookup of the peripheral surfaced at a block position by the registered providers. */
	static @Nullable IPeripheral find(ServerLevel level, BlockPos pos, @Nullable Direction side) {
		for (IPeripheralProvider provider : PROVIDERS) {
			IPeripheral peripheral = provider.getPeripheral(level, pos, side).resolve().orElse(null);
			if (peripheral != null) {
				return peripheral;
			}
		}
		return null;
	}
}
