package dev.golem.core.jade;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.info.Gauge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import snownee.jade.api.ui.IDisplayHelper;
import snownee.jade.api.ui.ResizeableElement;

/**
 * Draws one tooltip row: a bordered bar filled with the gauge's gradient, with the reading drawn over it.
 */
final class GaugeElement extends ResizeableElement {

  private static final int HEIGHT = 12;

  private final Gauge gauge;
  private final Component text;

  private final int minWidth;

  /** Starts at least 100 pixels wide, or wide enough for the text plus padding, and grows to fill the row. */
  GaugeElement(Gauge gauge, Component text) {
    this.gauge = gauge;
    this.text = text;
    // A 120-pixel text gives 128; a 50-pixel text still gives 100.
    minWidth = Math.max(100, Minecraft.getInstance().font.width(text) + 8);
    width = minWidth;
    height = HEIGHT;
    // The positive grow factor lets the layout widen the bar through setFreeSpace.
    setFlexGrow(1);
  }

  /**
   * {@code value / max unit}, or only the value for a gauge that declares no max; prefixed by the translated label
   * when there is one.
   */
  static Component text(Gauge gauge) {
    IDisplayHelper display = IDisplayHelper.get();
    String amount = display.humanReadableNumber(gauge.value(), gauge.unit(), false);
    // A max of zero or less shows only the value.
    if (gauge.max() > 0) {
      amount = amount + " / " + display.humanReadableNumber(gauge.max(), gauge.unit(), false);
    }
    return gauge.label().isEmpty()
        ? Component.literal(amount)
        : Component.translatable(gauge.label()).append(": " + amount);
  }

  @Override
  public Component getNarration() {
    return text;
  }

  @Override
  public void setFreeSpace(int width, int height) {
    // Only the width is taken; the height stays HEIGHT.
    this.width = width;
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTicks) {
    draw(gfx, getX(), getY(), width);
  }

  private void draw(GuiGraphicsExtractor gfx, int x, int y, int w) {
    // Border, then the dark background inside it.
    GuiDraw.fill(gfx, x, y, x + w, y + HEIGHT, 0xFF505050);
    GuiDraw.fill(gfx, x + 1, y + 1, x + w - 1, y + HEIGHT - 1, 0xFF161616);

    int inner = w - 2;
    // The tooltip builds this element only for gauges with max above zero, so the divisor is
    // positive. The clamp keeps an over-full or negative value inside the bar.
    float ratio = Math.min(Math.max((float) gauge.value() / gauge.max(), 0f), 1f);
    int filled = Math.round(inner * ratio);
    for (int i = 0; i < filled; i++) {
      // The color is taken across the full inner width, not the filled part, so a half-full bar
      // shows only the first half of the gradient. With inner 98, column i uses i / 97.
      int color = gauge.colorAt(inner > 1 ? (float) i / (inner - 1) : 0f);
      // One column, one pixel wide, inside the border.
      GuiDraw.fill(gfx, x + 1 + i, y + 1, x + 2 + i, y + HEIGHT - 1, color);
    }

    GuiDraw.text(gfx, Minecraft.getInstance().font, text, x + 4, y + 2, 0xFFFFFFFF, true);
  }
}
