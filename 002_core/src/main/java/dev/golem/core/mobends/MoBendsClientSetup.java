/*
 * On the client only, turns on the Mo' Bends integration during client setup, and only when a mod
 * with id mobends is loaded.
 */
package dev.golem.core.mobends;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "golemcore", value = Dist.CLIENT)
public final class MoBendsClientSetup {

    private MoBendsClientSetup() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The check comes first because MoBendsIntegration refers to the Mo' Bends API directly.
        if (ModList.get().isLoaded("mobends")) {
            MoBendsIntegration.setup();
        }
    }
}
