package dev.golem.core.render;

import dev.golem.core.gemrender.GemRender;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.world.SubLevels;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Registration and ownership checks for instanced block-entity visuals.
 */
public final class Visuals {
    private Visuals() {
    }

    /**
     * Registers an instanced renderer for a block-entity type. Does nothing when instancing is unavailable.
     *
     * @param type     the block-entity type
     * @param renderer supplies the renderer for that type
     */
    public static <T extends BlockEntity, S extends CompatRenderState>
    void register(BlockEntityType<T> type, Supplier<? extends GemBER<T, S>> renderer) {
        // Null arguments are rejected even when instancing is unavailable.
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(renderer, "renderer");
        if (Instancing.isAvailable()) GemRender.register(type, renderer);
    }

    /**
     * Whether the instanced renderer draws the block at this position. False where sub-levels strand
     * instanced visuals or instancing is unavailable.
     */
    public static boolean owns(BlockPos pos) {
        // Checked first, so a stranded position is never owned, even when GemRender has it.
        if (SubLevels.strandsInstancedVisuals(Minecraft.getInstance().level, pos)) return false;
        return Instancing.isAvailable() && GemRender.owns(pos);
    }
}
