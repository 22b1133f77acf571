package dev.golem.core.fluid;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

/**
 * Client rendering for {@link TokenFluids}. Kept in its own class, loaded only by
 * {@link TokenFluids#installClient()} on the client. Registers a {@link FluidModel.Unbaked} per
 * liquid.
 */
final class TokenFluidsClient {
    /**
     * Matches the -1 sentinel documented on TokenFluids.Spec.tint.
     */
    private static final int UNTINTED = -1;

    private TokenFluidsClient() {}

    static void install() {
        // The list is read when the event fires, not at install time, so any liquid registered
        // before the event is included.
        NeoForgeEntrypoint.modBus().addListener((RegisterFluidModelsEvent event) -> {
            for (TokenFluids.Registered registered : TokenFluids.registered()) {
                TokenFluids.Spec spec = registered.spec();
                Material material = new Material(Ids.parse(spec.sprite()));
                // A null tint source renders untinted. Otherwise every state gets the same
                // constant color.
                FluidTintSource tint = spec.tint() == UNTINTED ? null : (state -> spec.tint());
                // The one sprite serves as both the still and the flowing texture.
                event.register(new FluidModel.Unbaked(material, material, null, tint), registered.fluid().get());
            }
        });
    }
}
