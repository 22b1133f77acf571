package dev.golem.core.computer;

import dev.golem.core.opencomputers.OpenComputers;
import dev.golem.core.opencomputers.UnbridgedPeripheral;
import dev.golem.core.platform.Platform;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** Computer mod probes and peripheral exposure. */
public final class Computers {
	public static final String OPENCOMPUTERS = "opencomputers";

	private Computers() {
	}

	public static boolean available() {
		return Platform.isModLoaded(PeripheralExposure.MOD_ID) || openComputers();
	}

	/** Whether OpenComputers is loaded. */
	public static boolean openComputers() {
		return Platform.isModLoaded(OPENCOMPUTERS);
	}

	/**
	 * Exposes the components to ComputerCraft as peripherals and, when loaded, to OpenComputers; then
	 * the peripherals are unbridged, so OpenComputers' own bridge does not show them a second time.
	 */
	public static void expose(ComputerPorts ports, Predicate<Block> carriers) {
		boolean unbridged = openComputers();
		PeripheralExposure.exposeBlocks((level, pos, state, blockEntity, side) -> {
			ComputerComponent component = ports.at(level, pos, state, blockEntity, side);
			return unbridged && component != null ? new UnbridgedPeripheral(component) : ComputerCraftPeripheral.of(component);
		}, carriers);
		if (unbridged) {
			OpenComputers.expose(ports, carriers);
		}
	}

	/**
	 * Names of the OpenComputers components reachable from {@code from}; empty without OpenComputers.
	 */
	public static List<String> openComputersReach(ServerLevel level, BlockPos from) {
		return openComputers() ? OpenComputers.reachable(level, from) : List.of();
	}

	/**
	 * Calls an OpenComputers component reachable from {@code from}; throws without OpenComputers.
	 */
	public static @Nullable Object[] openComputersCall(ServerLevel level, BlockPos from, String component,
			String method, Object... arguments) throws Exception {
		if (!openComputers()) {
			throw new IllegalStateException("OpenComputers is not loaded");
		}
		return OpenComputers.call(level, from, component, method, arguments);
	}
}
