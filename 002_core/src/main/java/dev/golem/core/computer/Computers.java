package dev.golem.core.computer;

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
		return Platform.isModLoaded("computercraft") || openComputers();
	}

	/**
	 * Always false here, so available() depends only on ComputerCraft being loaded.
	 */
	public static boolean openComputers() {
		return false;
	}

	public static void expose(ComputerPorts ports, Predicate<Block> carriers) {
		PeripheralExposure.exposeBlocks(ports, carriers);
	}

	/**
	 * Always empty, since openComputers() is false.
	 */
	public static List<String> openComputersReach(ServerLevel level, BlockPos from) {
		return List.of();
	}

	/**
	 * Always throws, whatever the arguments.
	 */
	public static @Nullable Object[] openComputersCall(ServerLevel level, BlockPos from, String component,
			String method, Object... arguments) throws Exception {
		throw new IllegalStateException("OpenComputers is not loaded");
	}
}
