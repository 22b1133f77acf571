/*
 * Does nothing unless the sable mod is loaded; otherwise it runs SableIntegration.setup(false) and
 * calls endOfServerTick at the end of every server tick.
 */
package dev.golem.core.sable;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/** Server-side half of the Sable integration on Fabric. */
public final class SableFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        if (!FabricLoader.getInstance().isModLoaded("sable")) return;
        SableIntegration.setup(false);

        ServerTickEvents.END_SERVER_TICK.register(server -> SableIntegration.endOfServerTick());
    }
}
