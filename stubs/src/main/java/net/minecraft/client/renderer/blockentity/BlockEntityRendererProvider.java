// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, only what Golem Core uses.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /**
     * Empty here, unlike Minecraft's, which supplies rendering helpers.
     */
    class Context {
    }
}
