package dev.golem.core.harness;

import java.util.function.IntPredicate;

/**
 * Live input state that any consumer can query: one predicate per channel, replaced by whoever installs them last.
 */
public final class HarnessHooks {

  /**
   * Until install runs, both channels report nothing held, so queries made before setup answer
   * false instead of failing.
   */
  private static IntPredicate keys = key -> false;
  private static IntPredicate buttons = button -> false;

  private HarnessHooks() {}

  /** Replaces both predicates. */
  static void install(IntPredicate heldKeys, IntPredicate heldButtons) {
    keys = heldKeys;
    buttons = heldButtons;
  }

  /** Whether the GLFW key is currently held, according to the installed predicate. */
  public static boolean keyHeld(int glfwKey) {
    return keys.test(glfwKey);
  }

  /** {@link #keyHeld(int)} for a GLFW mouse-button code. */
  public static boolean mouseHeld(int button) {
    return buttons.test(button);
  }
}
