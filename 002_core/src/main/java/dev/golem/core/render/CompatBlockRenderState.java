package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A baked block model to draw: resolves a {@link BlockState} into the {@link BlockModelRenderState}
 * the loader already knows how to submit.
 */
public final class CompatBlockRenderState {
    /**
     * One display context is shared by every instance.
     */
    private static final BlockDisplayContext DISPLAY = BlockDisplayContext.create();

    /**
     * The resolver is shared by all instances and never reset, so it keeps the model manager it
     * was first built with.
     */
    private static @Nullable BlockModelResolver resolver;

    /**
     * The delegate is reused across frames: clear() empties it in place rather than replacing it.
     */
    final BlockModelRenderState delegate = new BlockModelRenderState();
    private boolean empty = true;

    /**
     * True when there is nothing to draw: no block, or an air block. Check before submitting.
     */
    public boolean isEmpty() {
        return this.empty;
    }

    /** Reset to empty. */
    public void clear() {
        this.empty = true;
        this.delegate.clear();
    }

    /**
     * Resolve {@code block} into this state. A null or air state clears it.
     */
    public void extract(@Nullable BlockState block) {
        if (block == null || block.isAir()) {
            clear();
            return;
        }
        this.empty = false;
        // The resolver is created lazily, once the model manager is available.
        BlockModelResolver r = resolver;
        // The resolver is built on the first non-empty extract, when the client's model manager
        // exists.
        if (r == null) {
            resolver = r = new BlockModelResolver(Minecraft.getInstance().getModelManager());
        }
        // This fills the reused delegate in place.
        r.update(this.delegate, block, DISPLAY);
    }
}
