/*
 * Thin static pass-throughs to GuiGraphicsExtractor for textured blits, fills, text, items,
 * tooltips and pose transforms. The blitUv overloads chain down to one method that turns
 * normalized UV bounds into pixel offsets and source sizes, and can switch to an additive
 * pipeline. blitUvFullscreen and blitSprite both compute their arguments and then call into that
 * chain. Text calls first pass the color through textColor, so a bare RGB value draws opaque. The
 * pose helpers act on the graphics object's shared matrix stack, so each pushMatrix needs a
 * matching popMatrix after its transforms.
 */
package dev.golem.core.gui;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.golem.core.Ids;
import dev.golem.core.render.Sprites;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/** Minimal wrapper for GuiGraphicsExtractor draw calls used by Golem content. */
public final class GuiDraw {
  /**
   * Copy of the textured GUI snippet that blends with BlendFunction.LIGHTNING instead of the
   * default blending, registered under the golemcore pipeline/gui_additive location; blitUv picks
   * it only when additive is true.
   */
  private static final RenderPipeline GUI_ADDITIVE = RenderPipeline.builder(RenderPipelines.GUI_TEXTURED_SNIPPET)
      .withLocation(Ids.of("golemcore", "pipeline/gui_additive"))
      .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
      .build();

  private GuiDraw() {}

  public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
      int textureWidth, int textureHeight) {
    graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, textureWidth, textureHeight);
  }

  public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, float u0, float v0,
      float u1, float v1, int textureWidth, int textureHeight) {
    // Uses the normal textured pipeline.
    blitUv(graphics, texture, x, y, width, height, u0, v0, u1, v1, textureWidth, textureHeight, false);
  }

  public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, float u0, float v0,
      float u1, float v1, int textureWidth, int textureHeight, boolean additive) {
    // A color of -1 is 0xFFFFFFFF, opaque white, which leaves the texture's colors untinted.
    blitUv(graphics, texture, x, y, width, height, u0, v0, u1, v1, textureWidth, textureHeight, additive, -1);
  }

  public static void blitUv(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height, float u0, float v0,
      float u1, float v1, int textureWidth, int textureHeight, boolean additive, int color) {
    // Source region size in texture pixels, for example u0 0.25, u1 0.5 on a 64-wide texture gives
    // 16. The clamp to 1 means a zero or inverted span still samples one pixel instead of passing
    // zero or a negative size.
    int sourceWidth = Math.max(1, Math.round((u1 - u0) * textureWidth));
    int sourceHeight = Math.max(1, Math.round((v1 - v0) * textureHeight));
    // The UV start becomes a pixel offset, and the sourceWidth by sourceHeight region is stretched
    // to width by height on screen.
    graphics.blit(additive ? GUI_ADDITIVE : RenderPipelines.GUI_TEXTURED, texture, x, y, u0 * textureWidth, v0 * textureHeight,
        width, height, sourceWidth, sourceHeight, textureWidth, textureHeight, color);
  }

  public static void blitUvFullscreen(GuiGraphicsExtractor graphics, Identifier texture, float u0, float v0, float u1, float v1) {
    float uSpan = u1 - u0;
    float vSpan = v1 - v0;
    // Empty or inverted spans draw nothing, which also prevents the division by zero just below.
    if (uSpan <= 0.0F || vSpan <= 0.0F) {
      return;
    }
    // Scales the whole texture so that the UV window exactly covers the GUI. For example, with a
    // GUI width of 320, u0 0.25 and u1 0.75, the span is 0.5, so width is 640. The x offset is
    // round(-0.25 * 640) = -160, and screen columns 0 to 320 then show u 0.25 to 0.75.
    int width = Math.round(graphics.guiWidth() / uSpan);
    int height = Math.round(graphics.guiHeight() / vSpan);
    // Passing UV 0 to 1 on a 1 by 1 texture size draws the full texture once, stretched to the
    // computed width and height.
    blitUv(graphics, texture, Math.round(-u0 * width), Math.round(-v0 * height), width, height,
        0.0F, 0.0F, 1.0F, 1.0F, 1, 1);
  }

  public static void blitSprite(GuiGraphicsExtractor graphics, Sprites.Atlas atlas, Identifier sprite, int x, int y, int width, int height) {
    // Looks up the stitched sprite so its UVs refer to the shared atlas texture rather than to the
    // sprite's own file.
    TextureAtlasSprite stitched = Sprites.sprite(atlas, sprite);
    float u0 = stitched.getU0();
    float v0 = stitched.getV0();
    float u1 = stitched.getU1();
    float v1 = stitched.getV1();
    // A degenerate UV rectangle returns early; otherwise the atlas-size division below would
    // divide by zero.
    if (u1 <= u0 || v1 <= v0) {
      return;
    }
    // Recovers the atlas pixel size from the sprite's pixel size over its UV span, for example 16
    // px / 0.0625 = 256. blitUv then maps the sprite's UV rectangle back to its 16 source pixels.
    blitUv(graphics, stitched.atlasLocation(), x, y, width, height, u0, v0, u1, v1,
        Math.round(stitched.contents().width() / (u1 - u0)),
        Math.round(stitched.contents().height() / (v1 - v0)));
  }

  /**
   * Same arguments as blit, but draws through the vanilla crosshair pipeline.
   */
  public static void crosshair(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
      int textureWidth, int textureHeight) {
    graphics.blit(RenderPipelines.CROSSHAIR, texture, x, y, u, v, width, height, textureWidth, textureHeight);
  }

  public static void fill(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int color) {
    graphics.fill(x0, y0, x1, y1, color);
  }

  public static void fillGradient(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
    graphics.fillGradient(x0, y0, x1, y1, colorTop, colorBottom);
  }

  /**
   * Tinted variant of blit: color is the ARGB multiplier applied to the texture.
   */
  public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, float u, float v, int width, int height,
      int textureWidth, int textureHeight, int color) {
    graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, u, v, width, height, textureWidth, textureHeight, color);
  }

  public static void tooltip(GuiGraphicsExtractor graphics, Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
    // Only queues the tooltip through setTooltipForNextFrame rather than drawing it immediately.
    graphics.setTooltipForNextFrame(font, lines, image, mouseX, mouseY);
  }

  public static void nextStratum(GuiGraphicsExtractor graphics) {
    graphics.nextStratum();
  }

  /** Normalize an implicit RGB color to an opaque ARGB color for text drawing. */
  public static int textColor(int color) {
    // Treats a value whose top six bits are all zero as plain RGB and forces full alpha. For
    // example, 0x00FF8800 becomes 0xFFFF8800, while 0x80FF0000 is kept as given. Any alpha from
    // 0x00 to 0x03 is therefore also replaced with 0xFF.
    return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
  }

  public static void text(GuiGraphicsExtractor graphics, Font font, String value, int x, int y, int color, boolean shadow) {
    color = textColor(color);
    graphics.text(font, value, x, y, color, shadow);
  }

  public static void text(GuiGraphicsExtractor graphics, Font font, Component value, int x, int y, int color, boolean shadow) {
    color = textColor(color);
    graphics.text(font, value, x, y, color, shadow);
  }

  public static void item(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
    graphics.item(stack, x, y);
  }

  public static void itemDecorations(GuiGraphicsExtractor graphics, Font font, ItemStack stack, int x, int y) {
    graphics.itemDecorations(font, stack, x, y);
  }

  /**
   * Every push must be matched by popMatrix, or later draws in the frame inherit this transform.
   */
  public static void pushMatrix(GuiGraphicsExtractor graphics) {
    graphics.pose().pushMatrix();
  }

  public static void popMatrix(GuiGraphicsExtractor graphics) {
    graphics.pose().popMatrix();
  }

  public static void translate(GuiGraphicsExtractor graphics, float x, float y) {
    graphics.pose().translate(x, y);
  }

  public static void scale(GuiGraphicsExtractor graphics, float x, float y) {
    graphics.pose().scale(x, y);
  }

  public static void rotate(GuiGraphicsExtractor graphics, float radians) {
    graphics.pose().rotate(radians);
  }
}
