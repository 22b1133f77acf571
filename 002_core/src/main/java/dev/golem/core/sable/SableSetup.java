package dev.golem.core.sable;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Installs the Sable integration whenever Sable is present. Render code lives in
 * {@link SableClientSetup}, so this class touches no client API.
 */
@EventBusSubscriber(modid = "golemcore")
public final class SableSetup {
    private SableSetup() {}

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // Without Sable, nothing is installed and no tick listener is added.
        if (!ModList.get().isLoaded("sable")) return;
        // True: sub-levels carry instanced visuals.
        SableIntegration.setup(true);
        // Post: after each server tick, any move still open is closed.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post ignored) -> SableIntegration.endOfServerTick());
    }
}
