package dev.golem.core.render;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Builds a {@link CompatBER} from the loader's {@link BlockEntityRendererProvider.Context}.
 */
@FunctionalInterface
public interface CompatBERProvider<T extends BlockEntity, S extends CompatRenderState> {
    /**
     * This is a functional interface, so a lambda or constructor reference can serve as a
     * provider.
     */
    CompatBER<T, S> create(BlockEntityRendererProvider.Context context);
}
