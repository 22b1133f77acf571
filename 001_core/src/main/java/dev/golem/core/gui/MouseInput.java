/*
 * Immutable snapshot of a mouse click: position, button and shift state copied from a
 * MouseButtonEvent.
 */
package dev.golem.core.gui;

import net.minecraft.client.input.MouseButtonEvent;

/** Neutral mouse-click input passed to screen handlers. */
public record MouseInput(double x, double y, int button, boolean shiftDown) {
  public MouseInput(MouseButtonEvent event) {
    this(event.x(), event.y(), event.button(), event.hasShiftDown());
  }

  public boolean hasShiftDown() {
    return shiftDown;
  }
}
