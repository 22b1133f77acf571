package dev.golem.core.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * A camera view rendered inside a screen as picture-in-picture, into a small
 * off-screen texture that is blitted onto the screen.
 *
 * <p>The draw callback describes the scene: it receives the camera and a {@link SubmitSink}:
 *
 * <pre>{@code
 * GuiScenes.draw(graphics, x, y, x + size, y + size, (pose, submit, camera) ->
 *     submit.item(camera, pose, lightCoords, renderItem, itemState));
 * }</pre>
 *
 * <p>Each placed scene is its own renderer slot, so several can coexist in one screen.</p>
 */
public final class GuiScenes {
  private GuiScenes() {
  }

  /** The shared camera, at the origin with an identity rotation. */
  static final CameraInfo CAMERA = new CameraInfo(Vec3.ZERO, 0.0F, new Quaternionf());

  /** Draws a camera view over the given screen rectangle, showing the callback's scene. */
  public static void draw(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, Scene scene) {
    // Empty or inverted rectangles submit nothing and use up no slot.
    if (x1 <= x0 || y1 <= y0) {
      return;
    }
    GuiSceneRenderer.submit(graphics, x0, y0, x1, y1, scene);
  }

  /** Registers the per-slot PiP renderers. */
  public static void bootstrap() {
    GuiSceneRenderer.register();
  }

  /** A camera view's content, e.g. {@code (pose, sink, camera) -> sink.item(...)}. */
  @FunctionalInterface
  public interface Scene {
    void draw(PoseStack pose, SubmitSink submit, CameraInfo camera);
  }
}
