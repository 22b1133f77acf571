// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.item.ItemStackRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * An item resolved for drawing in a display context. The stand-in has no item models, so the
 * resolved model has no quads, no block light and an empty box at the origin.
 */
public class ItemStackRenderState {
    private static final AABB NO_BOUNDS = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);

    private @Nullable ItemStack stack;
    private ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public boolean isEmpty() {
        return stack == null;
    }

    public void clear() {
        stack = null;
        displayContext = ItemDisplayContext.NONE;
    }

    /** The stack resolved into this state, or null when empty. */
    public @Nullable ItemStack stack() {
        return stack;
    }

    public ItemDisplayContext displayContext() {
        return displayContext;
    }

    public boolean usesBlockLight() {
        return false;
    }

    public AABB getModelBoundingBox() {
        return NO_BOUNDS;
    }

    void set(ItemStack stack, ItemDisplayContext displayContext) {
        this.stack = stack;
        this.displayContext = displayContext;
    }

    /** Submits the model's quads; there are none to submit here. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
    }
}
