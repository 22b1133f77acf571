package dev.golem.core.hook;

import java.util.List;
import java.util.function.Function;

/**
 * The combiner vocabulary for hooks that may cancel.
 *
 * <p>
 * A fold over listeners in order, where the first listener that is not {@link #PASS} speaks for the hook.
 */
public enum Verdict {

  /** Act. */
  ALLOW,

  /** Do not act. */
  DENY,

  /** No opinion. Keep asking. */
  PASS;

  /**
   * Folds in listener order: the first listener with an opinion decides, and later listeners are not consulted. A
   * {@code null} answer counts as no opinion.
   */
  public static <T> Verdict first(List<T> listeners, Function<T, Verdict> ask) {
    for (T listener : listeners) {
      Verdict verdict = ask.apply(listener);
      // A null answer is treated like PASS and never stops the fold.
      if (verdict != null && verdict != PASS) {
        return verdict;
      }
    }
    // An empty listener list, or one where every listener passes, yields PASS.
    return PASS;
  }

  /** Collapses an opinion to a boolean, using the fallback when there is no opinion. */
  public boolean orElse(boolean fallback) {
    // DENY is false whatever the fallback; only PASS uses it, so PASS.orElse(true) is true.
    return this == PASS ? fallback : this == ALLOW;
  }
}
