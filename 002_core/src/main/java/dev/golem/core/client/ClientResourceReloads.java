package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;

/**
 * Registers a runnable into the client resource manager's reload pipeline (mod-bus
 * {@code AddClientReloadListenersEvent}).
 */
public final class ClientResourceReloads {

    private ClientResourceReloads() {}

    /**
     * Registers {@code callback} to run on every client resource reload under the id {@code <namespace>:<path>}.
     */
    public static void register(String namespace, String path, Runnable callback) {
        // Each call adds its own listener, so the same id registered twice adds two listeners. The
        // resource manager is ignored.
        NeoForgeEntrypoint.modBus().addListener(
                (AddClientReloadListenersEvent event) -> event.addListener(
                        Ids.of(namespace, path),
                        (ResourceManagerReloadListener) resourceManager -> callback.run()
                )
        );
    }
}
