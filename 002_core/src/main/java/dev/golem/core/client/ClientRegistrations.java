/*
 * Collects client registration declarations as callbacks in two lists and, on the first
 * declaration, subscribes once to the mod event bus. When the loader fires the menu-screen event,
 * each screen declaration receives the event's own register method as its registrar. When the
 * renderer event fires, each renderer declaration receives one sink that forwards to that event.
 * Declarations are replayed whenever the event fires, so one added after the event has fired runs
 * only if the event fires again.
 */
package dev.golem.core.client;

import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.CompatBERProvider;
import dev.golem.core.render.CompatRenderState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-side registration of menu screens and entity and block-entity renderers, declared as data and wired to
 * the loader's mod event bus. Declarations are replayed when the loader fires the registration events.
 */
public final class ClientRegistrations {

    private ClientRegistrations() {}

    /**
     * The registrar handed to screen declarations.
     */
    public interface Screens {
        <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(
                MenuType<M> type, MenuScreens.ScreenConstructor<M, U> constructor);
    }

    public interface Renderers {
        <T extends BlockEntity, S extends CompatRenderState> void blockEntity(
                BlockEntityType<? extends T> type, CompatBERProvider<T, S> provider);

        <T extends Entity> void entity(EntityType<? extends T> type,
                EntityRendererProvider<T> provider);
    }

    /**
     * Declarations are kept rather than run, and each list is walked in the order declarations
     * were added. The copy-on-write lists let a listener iterate a snapshot while another thread
     * adds a declaration.
     */
    private static final List<Consumer<Screens>> SCREENS = new CopyOnWriteArrayList<>();
    private static final List<Consumer<Renderers>> RENDERERS = new CopyOnWriteArrayList<>();
    /**
     * Read and set only inside the synchronized hook(), so concurrent first declarations still add
     * the bus listeners exactly once.
     */
    private static boolean hooked;

    /** Declares menu screens. */
    public static void screens(Consumer<Screens> declarations) {
        // Added before hooking, so the declaration is already in the list by the time the listener
        // can first run.
        SCREENS.add(declarations);
        hook();
    }

    /** Declares renderers. */
    public static void renderers(Consumer<Renderers> declarations) {
        RENDERERS.add(declarations);
        hook();
    }

    private static synchronized void hook() {
        if (hooked) return;
        hooked = true;
        IEventBus bus = NeoForgeEntrypoint.modBus();
        // Subscribed lazily, on the first declaration.
        bus.addListener(
                (RegisterMenuScreensEvent event) -> SCREENS.forEach(
                        declarations -> declarations.accept((Screens) event::register)
                ));
        bus.addListener(
                (EntityRenderersEvent.RegisterRenderers event) -> {
                    // A new sink for each firing, bound to that event instance.
                    Renderers sink = new Renderers() {
                        @Override
                        public <T extends BlockEntity, S extends CompatRenderState> void blockEntity(
                                BlockEntityType<? extends T> type,
                                CompatBERProvider<T, S> provider) {
                            // Block-entity providers are written against the compat render-state
                            // type, so each is converted to a vanilla provider before the event
                            // receives it.
                            event.registerBlockEntityRenderer(type,
                                    dev.golem.core.render.Renderers.toVanilla(provider));
                        }

                        @Override
                        public <T extends Entity> void entity(EntityType<? extends T> type,
                                EntityRendererProvider<T> provider) {
                            // Entity providers are already vanilla and pass through unchanged.
                            event.registerEntityRenderer(type, provider);
                        }
                    };
                    RENDERERS.forEach(declarations -> declarations.accept(sink));
                }
        );
    }
}
