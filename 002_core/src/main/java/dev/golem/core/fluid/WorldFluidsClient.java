/*
 * Registers a listener on the mod event bus that binds one unbaked fluid model to both the source
 * and the flowing fluid of each declared liquid. Each model is built from the spec's still and
 * flowing sprites, its translucency and an optional constant tint.
 */
package dev.golem.core.fluid;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

final class WorldFluidsClient {
    private static final int UNTINTED = -1;

    private WorldFluidsClient() {}

    static void install() {
        NeoForgeEntrypoint.modBus().addListener((RegisterFluidModelsEvent event) -> {
            // The declared list is read when the event fires, not when install runs.
            for (WorldFluids.Handle handle : WorldFluids.declared()) {
                WorldFluids.Spec spec = handle.spec();
                // Because -1 marks an untinted liquid, a tint of opaque white (0xFFFFFFFF, also
                // -1) gets no tint source either.
                FluidTintSource tint = spec.tint() == UNTINTED ? null : (state -> spec.tint());
                event.register(
                        new FluidModel.Unbaked(
                                material(spec.stillSprite(), spec.translucent()),
                                material(spec.flowingSprite(), spec.translucent()),
                                null,
                                tint),
                        handle.source(),
                        handle.flowing());
            }
        });
    }

    private static Material material(String sprite, boolean translucent) {
        return new Material(Ids.parse(sprite), translucent);
    }
}
