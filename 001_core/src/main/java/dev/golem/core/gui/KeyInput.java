/*
 * Wraps a vanilla KeyEvent for screen handlers. The key code, scancode, modifiers and shift state
 * are copied into fields, and the original event is kept. matches and the EditBox methods forward
 * that original event, so mapping checks and widget input see exactly what vanilla delivered.
 */
package dev.golem.core.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;

/** Neutral keyboard input passed to screen handlers and forwarded to vanilla widgets. */
public final class KeyInput {
  private final int key;
  private final int scanCode;
  private final int modifiers;
  private final boolean shiftDown;
  /**
   * Kept so matches, keyPressed and keyReleased can forward the unmodified event to vanilla.
   */
  private final KeyEvent event;

  public KeyInput(KeyEvent event) {
    this.key = event.key();
    this.scanCode = event.scancode();
    this.modifiers = event.modifiers();
    this.shiftDown = event.hasShiftDown();
    this.event = event;
  }

  public int key() {
    return key;
  }

  public int scanCode() {
    return scanCode;
  }

  public int modifiers() {
    return modifiers;
  }

  public boolean hasShiftDown() {
    return shiftDown;
  }

  public boolean matches(KeyMapping mapping) {
    return mapping.matches(event);
  }

  public boolean keyPressed(EditBox editBox) {
    return editBox.keyPressed(event);
  }

  public boolean keyReleased(EditBox editBox) {
    return editBox.keyReleased(event);
  }
}
