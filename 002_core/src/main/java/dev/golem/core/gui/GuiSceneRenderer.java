/*
 * Draws GUI scenes offscreen and places them in the screen through the picture-in-picture system.
 * register() must run before the renderer registration event fires; it adds one renderer per slot
 * state class. submit() wraps each scene in a state of the next slot class and hands it to the
 * extractor. Later, the renderer bound to that class draws it in renderToTexture. The static frame
 * and nextSlot fields are shared by every submit call, so scenes of one frame rotate over the
 * renderers, and numbering restarts when a different extractor arrives.
 */
package dev.golem.core.gui;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.VanillaSubmitSink;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;

import org.jspecify.annotations.Nullable;

/** Renders {@link GuiScenes.Scene}s as picture-in-picture elements of the GUI. */
final class GuiSceneRenderer extends PictureInPictureRenderer<GuiSceneRenderer.State> {
    /** Number of state classes, and so of renderers, that submitted scenes cycle through. */
    static final int SLOTS = 4;

    /**
     * Carries one scene and its GUI-space corners. All other render-state answers are fixed: scale
     * 1 and no scissor area.
     */
    static sealed class State implements PictureInPictureRenderState permits Slot0, Slot1, Slot2, Slot3 {
        private final GuiScenes.Scene scene;
        private final int x0;
        private final int y0;
        private final int x1;
        private final int y1;
        private final @Nullable ScreenRectangle bounds;

        State(final GuiScenes.Scene scene, final int x0, final int y0, final int x1, final int y1) {
            this.scene = scene;
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            // Bounds are computed once here from the corners with no scissor rectangle, so
            // bounds() only returns the stored value.
            this.bounds = PictureInPictureRenderState.getBounds(x0, y0, x1, y1, null);
        }

        GuiScenes.Scene scene() {
            return this.scene;
        }

        @Override
        public int x0() {
            return this.x0;
        }

        @Override
        public int y0() {
            return this.y0;
        }

        @Override
        public int x1() {
            return this.x1;
        }

        @Override
        public int y1() {
            return this.y1;
        }

        @Override
        public float scale() {
            return 1f;
        }

        @Override
        public @Nullable ScreenRectangle scissorArea() {
            return null;
        }

        @Override
        public @Nullable ScreenRectangle bounds() {
            return this.bounds;
        }
    }

    // One state class per slot: each renderer is tied to a single state class
    // through getRenderStateClass(), so scenes of one frame are spread over them.
    static final class Slot0 extends State {
        Slot0(final GuiScenes.Scene scene, final int x0, final int y0, final int x1, final int y1) {
            super(scene, x0, y0, x1, y1);
        }
    }

    static final class Slot1 extends State {
        Slot1(final GuiScenes.Scene scene, final int x0, final int y0, final int x1, final int y1) {
            super(scene, x0, y0, x1, y1);
        }
    }

    static final class Slot2 extends State {
        Slot2(final GuiScenes.Scene scene, final int x0, final int y0, final int x1, final int y1) {
            super(scene, x0, y0, x1, y1);
        }
    }

    static final class Slot3 extends State {
        Slot3(final GuiScenes.Scene scene, final int x0, final int y0, final int x1, final int y1) {
            super(scene, x0, y0, x1, y1);
        }
    }

    /**
     * The order must stay in step with the switch in submit: remainder 0 builds Slot0, 1 builds
     * Slot1, and so on. register builds one renderer from each entry.
     */
    private static final List<Class<? extends State>> SLOT_CLASSES =
            List.of(Slot0.class, Slot1.class, Slot2.class, Slot3.class);

    /** Frame detector: the extractor of the frame currently drawing scenes. Held
     * weakly so a previous frame's {@code GuiGraphicsExtractor} is not kept alive;
     * only its identity is compared. */
    private static WeakReference<GuiGraphicsExtractor> frame = new WeakReference<>(null);
    /** Slot counter, reset when a new frame starts; taken modulo {@link #SLOTS}. */
    private static int nextSlot;

    /**
     * The only state class this renderer instance is registered for and reports from
     * getRenderStateClass.
     */
    private final Class<? extends State> stateClass;

    GuiSceneRenderer(final MultiBufferSource.BufferSource source, final Class<? extends State> stateClass) {
        super(source);
        this.stateClass = stateClass;
    }

    static void register() {
        NeoForgeEntrypoint.modBus().addListener(
                (final RegisterPictureInPictureRenderersEvent event) -> {
                    // Each factory lambda captures its own slot class, so the four renderers
                    // differ only in which state class they accept.
                    for (final var slot : SLOT_CLASSES) {
                        event.register(slot, source -> new GuiSceneRenderer(source, slot));
                    }
                });
    }

    static void submit(
            final GuiGraphicsExtractor graphics, final int x0, final int y0, final int x1, final int y1,
            final GuiScenes.Scene scene) {
        // refersTo compares identity with the weakly held extractor. A cleared reference also
        // fails the test, so that case is treated as a new frame too.
        if (!GuiSceneRenderer.frame.refersTo(graphics)) {
            // A different extractor means a new frame: restart slot numbering.
            GuiSceneRenderer.frame = new WeakReference<>(graphics);
            GuiSceneRenderer.nextSlot = 0;
        }
        // The post-increment takes the current count before advancing. For example, the fifth
        // scene of a frame sees 4, and 4 % 4 = 0 gives Slot0 again, so past four scenes the slot
        // classes repeat. The default branch takes remainder 3 and any other value.
        final var state = switch (GuiSceneRenderer.nextSlot++ % SLOTS) {
            case 0 -> new Slot0(scene, x0, y0, x1, y1);
            case 1 -> new Slot1(scene, x0, y0, x1, y1);
            case 2 -> new Slot2(scene, x0, y0, x1, y1);
            default -> new Slot3(scene, x0, y0, x1, y1);
        };
        graphics.submitPictureInPictureRenderState(state);
    }

    @Override
    public Class<State> getRenderStateClass() {
        // GuiSceneRenderer's declared type parameter is State itself.
        @SuppressWarnings("unchecked")
        final var cls = (Class<State>) this.stateClass;
        return cls;
    }

    @Override
    protected void renderToTexture(final State state, final PoseStack pose) {
        final var mc = Minecraft.getInstance();
        // Sets the entity-in-UI lighting before any scene geometry is submitted.
        mc.gameRenderer.getLighting().setupFor(Lighting.Entry.ENTITY_IN_UI);
        // Flips the z axis for the scene.
        pose.scale(1F, 1F, -1F);
        final FeatureRenderDispatcher renderer = mc.gameRenderer.getFeatureRenderDispatcher();
        // The scene submits into the dispatcher's node storage through a sink with a fresh camera
        // state, using the shared GuiScenes.CAMERA. Nothing is drawn until renderAllFeatures runs
        // below.
        state.scene().draw(
                pose,
                new VanillaSubmitSink(renderer.getSubmitNodeStorage(), new CameraRenderState()),
                GuiScenes.CAMERA);
        // Draws everything the scene submitted.
        renderer.renderAllFeatures();
    }

    @Override
    protected float getTranslateY(final int height, final int guiScale) {
        // Offsets the scene by half the texture height; a height of 64 gives 32.
        return height / 2F;
    }

    @Override
    protected String getTextureLabel() {
        // Label attached to this renderer's offscreen texture.
        return "golem scene";
    }
}
