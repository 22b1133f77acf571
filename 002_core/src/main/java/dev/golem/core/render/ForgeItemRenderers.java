/*
 * Wraps a caller-supplied Renderer in a Forge client item extension whose custom item renderer
 * forwards every item draw, with all its arguments, to that Renderer. install builds and stores
 * the extension; initialize later hands that stored extension to a registration consumer, so
 * install must run first.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Forge binding for hand-rendered item visuals.
 */
public final class ForgeItemRenderers {
    private static IClientItemExtensions extension;
    private ForgeItemRenderers() {}

    /**
     * Each call replaces the stored extension, while an extension already passed on keeps the
     * Renderer it captured.
     */
    public static void install(Renderer renderer) {
        extension = new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer bewlr;

            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request and then reused by this extension, so the client objects
                // it is built from are only read once Forge asks for them.
                if (bewlr == null) {
                    bewlr = new BlockEntityWithoutLevelRenderer(Minecraft.m_91087_().m_167982_(),
                            Minecraft.m_91087_().m_167973_()) {
                        @Override public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                                MultiBufferSource buffer, int light, int overlay) {
                            renderer.render(stack, context, pose, buffer, light, overlay);
                        }
                    };
                }
                return bewlr;
            }
        };
    }

    public static void initialize(Consumer<IClientItemExtensions> registration) {
        // Before any install call this registers nothing.
        if (extension != null) registration.accept(extension);
    }

    @FunctionalInterface public interface Renderer {
        void render(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffer,
                int light, int overlay);
    }
}
