package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block entity's extracted render state, wrapping the loader's {@code BlockEntityRenderState}
 * as filled by the block entity render dispatcher.
 *
 * <p>Call {@link #extract} from a renderer's {@code extract}; it clears itself when there is
 * nothing to draw, and {@link #isEmpty} then tells the submit to skip it.
 */
public final class CompatBlockEntityRenderState {
    /**
     * Null means empty. The field is package-private, so other classes in this package can read it
     * directly.
     */
    @Nullable BlockEntityRenderState delegate;

    /**
     * True when there is nothing to draw: no entity, or no state extracted for it. Submit
     * nothing when true.
     */
    public boolean isEmpty() {
        return this.delegate == null;
    }

    /** Reset to empty. */
    public void clear() {
        this.delegate = null;
    }

    /**
     * Extract the entity state for this frame. A {@code null} {@code blockEntity} clears the state
     * rather than leaving a stale one on screen.
     */
    public void extract(@Nullable BlockEntity blockEntity, float partialTicks) {
        // A null entity clears the state instead of returning early, so last frame's state is not
        // drawn again.
        if (blockEntity == null) {
            clear();
            return;
        }
        // This replaces the previous state outright. Whatever the dispatcher returns, null
        // included, decides isEmpty.
        this.delegate = Minecraft.getInstance().getBlockEntityRenderDispatcher()
                .tryExtractRenderState(blockEntity, partialTicks, null);
    }
}
