package dev.golem.core.gui;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.VanillaSubmitSink;

import java.lang.ref.WeakReference;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.PictureInPictureRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.jspecify.annotations.Nullable;

/**
 * The PiP renderer behind {@link GuiScenes#draw}: registered once per slot in
 * {@link GuiScenes#bootstrap()}, fed the frame's {@link GuiScenes.Scene}s by
 * {@link #submit}. The plumbing around the user's one draw call.
 */
final class GuiSceneRenderer extends PictureInPictureRenderer<GuiSceneRenderer.State> {
  /**
   * Concurrent scenes per frame. Renderers are registered per state class, so
   * several scenes per frame means several renderer instances, one per slot.
   */
  static final int SLOTS = 4;

  /** The placed scene, as the picture-in-picture state vanilla collects each submit. */
  static sealed class State implements PictureInPictureRenderState permits Slot0, Slot1, Slot2, Slot3 {
    private final GuiScenes.Scene scene;
    private final int x0;
    private final int y0;
    private final int x1;
    private final int y1;
    private final @Nullable ScreenRectangle bounds;

    State(GuiScenes.Scene scene, int x0, int y0, int x1, int y1) {
      this.scene = scene;
      this.x0 = x0;
      this.y0 = y0;
      this.x1 = x1;
      this.y1 = y1;
      // Computed once, with no scissor area, because the rectangle never changes.
      this.bounds = PictureInPictureRenderState.getBounds(x0, y0, x1, y1, null);
    }

    GuiScenes.Scene scene() {
      return scene;
    }

    @Override
    public int x0() {
      return x0;
    }

    @Override
    public int y0() {
      return y0;
    }

    @Override
    public int x1() {
      return x1;
    }

    @Override
    public int y1() {
      return y1;
    }

    @Override
    public float scale() {
      // The texture is drawn at the rectangle's own size.
      return 1.0F;
    }

    @Override
    public @Nullable ScreenRectangle scissorArea() {
      return null;
    }

    @Override
    public @Nullable ScreenRectangle bounds() {
      return bounds;
    }
  }

  // One empty state class per slot: registration keys on the class.
  static final class Slot0 extends State {
    Slot0(GuiScenes.Scene scene, int x0, int y0, int x1, int y1) {
      super(scene, x0, y0, x1, y1);
    }
  }

  static final class Slot1 extends State {
    Slot1(GuiScenes.Scene scene, int x0, int y0, int x1, int y1) {
      super(scene, x0, y0, x1, y1);
    }
  }

  static final class Slot2 extends State {
    Slot2(GuiScenes.Scene scene, int x0, int y0, int x1, int y1) {
      super(scene, x0, y0, x1, y1);
    }
  }

  static final class Slot3 extends State {
    Slot3(GuiScenes.Scene scene, int x0, int y0, int x1, int y1) {
      super(scene, x0, y0, x1, y1);
    }
  }

  private static final List<Class<? extends State>> SLOT_CLASSES =
      List.of(Slot0.class, Slot1.class, Slot2.class, Slot3.class);

  /**
   * Last frame that submitted a scene, and the next free slot. The frame is
   * weakly referenced so it can be collected.
   */
  private static WeakReference<GuiGraphicsExtractor> frame = new WeakReference<>(null);
  /**
   * Counts the scenes submitted on the current frame and is reset when a different graphics
   * instance arrives.
   */
  private static int nextSlot;

  private final Class<? extends State> stateClass;

  GuiSceneRenderer(MultiBufferSource.BufferSource bufferSource, Class<? extends State> stateClass) {
    super(bufferSource);
    this.stateClass = stateClass;
  }

  /** Registers one renderer per slot. Called from {@link GuiScenes#bootstrap()}. */
  static void register() {
    for (Class<? extends State> slot : SLOT_CLASSES) {
      // Each lambda captures its own slot class, so each renderer claims a distinct state class.
      PictureInPictureRendererRegistry.register(ctx -> new GuiSceneRenderer(ctx.bufferSource(), slot));
    }
  }

  static void submit(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, GuiScenes.Scene scene) {
    // The graphics instance is compared by identity to detect a new frame.
    if (frame.get() != graphics) {
      frame = new WeakReference<>(graphics);
      nextSlot = 0;
    }
    // Scenes take slots in order. A fifth scene in one frame wraps to Slot0 and goes to the same
    // renderer as the first.
    int slot = nextSlot++ % SLOTS;
    State state = switch (slot) {
      case 0 -> new Slot0(scene, x0, y0, x1, y1);
      case 1 -> new Slot1(scene, x0, y0, x1, y1);
      case 2 -> new Slot2(scene, x0, y0, x1, y1);
      default -> new Slot3(scene, x0, y0, x1, y1);
    };
    graphics.guiRenderState.addPicturesInPictureState(state);
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Class<State> getRenderStateClass() {
    // The raw cast is needed because stateClass is a subclass of State, not Class<State> itself.
    return (Class) stateClass;
  }

  @Override
  protected void renderToTexture(State state, PoseStack poseStack) {
    Minecraft minecraft = Minecraft.getInstance();
    minecraft.gameRenderer.getLighting().setupFor(Lighting.Entry.ENTITY_IN_UI);
    poseStack.scale(1.0F, 1.0F, -1.0F);
    FeatureRenderDispatcher features = minecraft.gameRenderer.getFeatureRenderDispatcher();
    // The scene only queues submissions into the dispatcher's node storage.
    state.scene().draw(poseStack, new VanillaSubmitSink(features.getSubmitNodeStorage(), new CameraRenderState()), GuiScenes.CAMERA);
    // Must follow the draw call, because it renders what the scene queued.
    features.renderAllFeatures();
  }

  @Override
  protected float getTranslateY(int height, int guiScale) {
    // Puts the scene origin half the texture height down, centring it vertically.
    return height / 2.0F;
  }

  @Override
  protected String getTextureLabel() {
    return "golem scene";
  }
}
