package dev.golem.core.gui;

/**
 * Scissor-rect clipping for GUI drawing. Currently a no-op.
 */
public final class Scissors {
  private Scissors() {
  }

  /** No-op; always reports that no scissor was pushed. */
  public static boolean push(int x, int y, int width, int height) {
    return false;
  }

  /**
   * Does nothing, in line with push, which never pushes a scissor.
   */
  public static void pop() {
  }
}
