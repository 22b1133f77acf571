/*
 * Returns early unless both sable and sodium are loaded. It then gives SableIntegration a function
 * that lists a fluid state's sprites, and runs renderFrame after entities render each frame.
 */
package dev.golem.core.sable;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1058;

/** Client half of the Sable integration on Fabric; only active when Sodium is loaded as well. */
public final class SableFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        FabricLoader loader = FabricLoader.getInstance();
        if (!loader.isModLoaded("sable") || !loader.isModLoaded("sodium")) return;

        SableIntegration.clientSetupWithSodium(fluid -> {
            // A fluid with no registered Fabric render handler yields an empty list rather than
            // null.
            FluidRenderHandler handler = FluidRenderHandlerRegistry.INSTANCE.get(fluid.method_15772());
            if (handler == null) return List.of();

            List<class_1058> sprites = new ArrayList<>();
            // The world and position arguments are passed as null, and null entries in the
            // returned array are dropped, so the list holds only non-null sprites.
            for (class_1058 sprite : handler.getFluidSprites(null, null, fluid)) {
                if (sprite != null) sprites.add(sprite);
            }
            return sprites;
        });
        WorldRenderEvents.AFTER_ENTITIES.register((WorldRenderEvents.AfterEntities) context -> SableIntegration.renderFrame());
    }
}
