package dev.golem.core.world;

import net.minecraft.server.MinecraftServer;

/** The world generation settings. */
public final class GenerationOptions {
	private GenerationOptions() {}

	/**
	 * Whether this world generates structures.
	 */
	public static boolean structures(MinecraftServer server) {
		// Read from the server's settings on every call; nothing is cached here.
		return server.getWorldGenSettings().options().generateStructures();
	}
}
