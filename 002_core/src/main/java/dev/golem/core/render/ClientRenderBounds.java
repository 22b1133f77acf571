/*
 * Answers whether a block entity's renderer gives a true result for it, by looking up the renderer
 * that the client instance binds to that entity and returning that renderer's own answer; a
 * missing client or renderer yields false.
 */
package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Client-side queries about block entity renderers.
 */
public final class ClientRenderBounds {
    private ClientRenderBounds() {}

    public static <T extends BlockEntity> boolean rendersOffScreen(T blockEntity) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no client instance there is nothing to ask, so the answer is false instead of a
        // failure.
        if (minecraft == null) return false;
        BlockEntityRenderer<T> renderer = minecraft.m_167982_().m_112265_(blockEntity);
        return renderer != null && renderer.m_5932_(blockEntity);
    }
}
