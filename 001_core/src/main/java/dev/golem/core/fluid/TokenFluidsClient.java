package dev.golem.core.fluid;

import dev.golem.core.Ids;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.world.level.material.Fluid;

/**
 * Client-side registration of each token fluid's fluid model. Isolated so the client-only imports
 * here never load on a dedicated server, where {@link TokenFluids#installClient()} returns before
 * referencing this class.
 */
final class TokenFluidsClient {

    /** Spec tint value meaning no tint. */
    private static final int UNTINTED = -1;

    private TokenFluidsClient() {
    }

    static void install() {
        // Only fluids registered before this call get a model.
        for (TokenFluids.Registered registered : TokenFluids.registered()) {
            TokenFluids.Spec spec = registered.spec();
            Material still = new Material(Ids.parse(spec.sprite()));
            // Flat color: one fluid, one tint. `null` for untinted specs.
            BlockTintSource tint = spec.tint() == UNTINTED ? null : state -> spec.tint();
            FluidRenderingRegistry.register(
                    registered.fluid().get(),
                    // Flowing shares the still sprite.
                    new FluidModel.Unbaked(still, still, null, tint));
        }
    }
}
