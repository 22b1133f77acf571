package dev.golem.core.fluid;

import dev.golem.core.Ids;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.FluidModel;

/** Client-side still/flow model registration for {@link WorldFluids} declarations. */
final class WorldFluidsClient {

    /** Tint value meaning the fluid is drawn without a tint source. */
    private static final int UNTINTED = -1;

    private WorldFluidsClient() {}

    /**
     * Registers each declared fluid's still/flowing model with Fabric's {@link FluidRenderingRegistry}.
     */
    static void install() {
        for (WorldFluids.Handle handle : WorldFluids.declared()) {
            WorldFluids.Spec spec = handle.spec();
            // UNTINTED means no tint source is given. Any other value becomes a source that
            // returns that one colour for every block state.
            BlockTintSource tint =
                    spec.tint() == UNTINTED ? null : state -> spec.tint();
            FluidRenderingRegistry.register(handle.source(), handle.flowing(),
                    new FluidModel.Unbaked(
                            material(spec.stillSprite(), spec.translucent()),
                            material(spec.flowingSprite(), spec.translucent()),
                            null, tint));
        }
    }

    /**
     * Still and flowing sprites share the spec's translucent flag. The sprite string must be in a
     * form Ids.parse accepts.
     */
    private static net.minecraft.client.resources.model.sprite.Material material(
            String sprite, boolean translucent) {
        return new net.minecraft.client.resources.model.sprite.Material(
                Ids.parse(sprite), translucent);
    }

}
