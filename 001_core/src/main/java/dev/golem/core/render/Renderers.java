package dev.golem.core.render;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Bridges the compat renderer providers to vanilla. */
public final class Renderers {

    private Renderers() {
    }

    /** Adapts a compat provider to a vanilla block-entity renderer provider. */
    public static <T extends BlockEntity, S extends CompatRenderState>
    BlockEntityRendererProvider<T, S> toVanilla(CompatBERProvider<T, S> provider) {
        // Each vanilla create call forwards to the provider's create with the same context.
        return provider::create;
    }

    /** Packed light coordinates at a position in a level. */
    public static int lightAt(Level level, BlockPos pos) {
        // Delegates to vanilla's packed block and sky light lookup.
        return LevelRenderer.getLightCoords(level, pos);
    }
}
