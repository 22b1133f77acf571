/*
 * Hands each registration initializer a small adapter and runs it at once, so callers declare
 * screens and renderers through these interfaces instead of the loader's APIs. screens() passes a
 * method reference to MenuScreens.register as the Screens implementation, while renderers() passes
 * an anonymous Renderers that forwards entity providers, and block-entity providers converted
 * through Renderers.toVanilla, to Fabric's registries. Nothing is queued: each declaration is
 * registered while the initializer is still running.
 */
package dev.golem.core.client;

import dev.golem.core.render.CompatBERProvider;
import dev.golem.core.render.CompatRenderState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Client registrations: menu screens through MenuScreens, block-entity and entity
 * renderers through Fabric's BlockEntityRendererRegistry and EntityRendererRegistry. */
public final class ClientRegistrations {
    private ClientRegistrations() {}

    /**
     * The method is generic per call, so one Screens instance can register menus of different menu
     * and screen types.
     */
    public interface Screens {
        /** Register the screen for [menu]. */
        <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(
                MenuType<M> menu, MenuScreens.ScreenConstructor<M, U> constructor);
    }

    private static final List<Consumer<Screens>> SCREENS = new CopyOnWriteArrayList<>();
    private static final List<Consumer<Renderers>> RENDERERS = new CopyOnWriteArrayList<>();
    private static boolean hooked;

    /**
     * Block-entity providers are written against CompatBERProvider and CompatRenderState rather
     * than vanilla renderer types, and are converted before registration.
     */
    public interface Renderers {
        <T extends BlockEntity, S extends CompatRenderState> void blockEntity(
                BlockEntityType<? extends T> type, CompatBERProvider<T, S> provider);

        <T extends Entity> void entity(
                EntityType<? extends T> type, EntityRendererProvider<T> provider);
    }

    /** Run one screen-registration initializer. */
    public static void screens(Consumer<Screens> declarations) {
        // A method reference can implement Screens' generic method, so each register call inside
        // the initializer goes straight to MenuScreens.
        declarations.accept(MenuScreens::register);
    }

    /** Run one renderer-registration initializer. */
    public static void renderers(Consumer<Renderers> declarations) {
        declarations.accept(new Renderers() {
            @Override public <T extends BlockEntity, S extends CompatRenderState> void blockEntity(
                    BlockEntityType<? extends T> type, CompatBERProvider<T, S> provider) {
                // The CompatBERProvider is turned into a vanilla block-entity renderer provider by
                // toVanilla before Fabric receives it.
                BlockEntityRendererRegistry.register(type, dev.golem.core.render.Renderers.toVanilla(provider));
            }

            @Override public <T extends Entity> void entity(
                    EntityType<? extends T> type, EntityRendererProvider<T> provider) {
                // Entity providers are already vanilla types and pass through unchanged.
                EntityRendererRegistry.register(type, provider);
            }
        });
    }
}
