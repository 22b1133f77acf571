package dev.golem.core.platform;

import dev.golem.core.data.DataFiles;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.world.RecipeTables;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;

/**
 * The Fabric client half of the core.
 *
 * <p>This sets up the client side of the recipe tables and data files,
 * and flushes the client network registrations once the client has
 * started.</p>
 */
public final class FabricClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Same order as the common setup in FabricEntrypoint.initialize: recipe tables first, then
        // data files.
        RecipeTables.initClient();
        DataFiles.initClient();
        // Client-side network registrations are flushed once the client has started.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> GolemNetwork.flushClientRegistrations());
    }
}
