package dev.golem.core.hook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

/**
 * An ordered, cached extension point.
 *
 * <p>
 * Listeners are grouped by phase. Phases run in an order resolved from their declared sequence and from
 * {@linkplain Hook#addPhaseOrdering(String, String) explicit orderings}; a cycle is rejected rather than resolved.
 * The ordered listeners and the combined {@link #invoker()} are rebuilt on every registration.
 */
public final class Hook<T> implements Iterable<T> {

  public static final String DEFAULT_PHASE = "default";

  private final Function<List<T>, T> combiner;

  private final Map<String, List<T>> byPhase = new LinkedHashMap<>();
  private final Map<String, Set<String>> after = new LinkedHashMap<>();

  /**
   * Replaced whole on each rebuild and published through volatile fields, so readers take no lock
   * and always see a complete list.
   */
  private volatile List<T> ordered = List.of();
  private volatile T invoker;

  private Hook(Function<List<T>, T> combiner, String... phases) {
    this.combiner = Objects.requireNonNull(combiner);
    // Each declared phase gets its predecessor as a prerequisite; withPhases(c, "a", "b") makes
    // "a" run before "b".
    String previous = null;
    for (String phase : phases) {
      byPhase.putIfAbsent(phase, new ArrayList<>());
      if (previous != null) {
        after.computeIfAbsent(phase, p -> new LinkedHashSet<>()).add(previous);
      }
      previous = phase;
    }
    // The default phase always exists. Unless ordered, it comes after the declared phases: for
    // "early", "late" the rounds pick early, then late, then default.
    byPhase.putIfAbsent(DEFAULT_PHASE, new ArrayList<>());
    // Builds the empty list and the first invoker, so listeners() and invoker() are set before any
    // registration.
    rebuild();
  }

  /** A hook with only the default phase: listeners run in registration order. */
  public static <T> Hook<T> of(Function<List<T>, T> combiner) {
    return new Hook<>(combiner, DEFAULT_PHASE);
  }

  /** A phased hook: listeners run grouped by phase, in the order the phases were declared. */
  public static <T> Hook<T> withPhases(Function<List<T>, T> combiner, String... phases) {
    return new Hook<>(combiner, phases);
  }

  /**
   * A notification-only hook: {@link #invoker()} is always {@code null} and callers walk {@link #listeners()}
   * directly.
   */
  public static <T> Hook<T> notifying() {
    return new Hook<>(listeners -> null, DEFAULT_PHASE);
  }

  /** Registers in the {@linkplain #DEFAULT_PHASE default} phase. */
  public void register(T listener) {
    register(DEFAULT_PHASE, listener);
  }

  public synchronized void register(String phase, T listener) {
    // A phase name seen for the first time is created with no prerequisites and sorts by insertion
    // order among ready phases.
    byPhase.computeIfAbsent(Objects.requireNonNull(phase), p -> new ArrayList<>())
        .add(Objects.requireNonNull(listener));
    // The whole order and the combiner are recomputed on every registration, under this hook's
    // lock.
    rebuild();
  }

  /**
   * Unregisters a listener from whichever phase holds it; the remaining listeners keep their order. Returns whether it
   * was registered.
   */
  public synchronized boolean remove(T listener) {
    for (List<T> listeners : byPhase.values()) {
      if (listeners.remove(listener)) {
        rebuild();
        return true;
      }
    }
    return false;
  }

  /**
   * Requires phase {@code first} to run before phase {@code second}. An ordering that would form a cycle is undone and
   * rejected.
   */
  public synchronized void addPhaseOrdering(String first, String second) {
    if (first.equals(second)) {
      throw new IllegalArgumentException("a phase cannot run before itself: " + first);
    }
    // Both phases are created even if they have no listeners yet, so the ordering takes part in
    // the sort.
    byPhase.computeIfAbsent(first, p -> new ArrayList<>());
    byPhase.computeIfAbsent(second, p -> new ArrayList<>());
    Set<String> befores = after.computeIfAbsent(second, p -> new LinkedHashSet<>());
    // A repeated ordering changes nothing and skips the rebuild.
    if (!befores.add(first)) {
      return;
    }
    // A cycle surfaces as IllegalStateException from rebuild. The edge is removed and rebuilt, so
    // ordered and invoker match the last valid ordering; the phases created above stay.
    try {
      rebuild();
    } catch (IllegalStateException cycle) {
      befores.remove(first);
      rebuild();
      throw new IllegalArgumentException("ordering " + first + " before " + second + " forms a cycle", cycle);
    }
  }

  /** The combined view. Read the field once into a local before branching on it. */
  public T invoker() {
    return invoker;
  }

  public List<T> listeners() {
    return ordered;
  }

  @Override
  public Iterator<T> iterator() {
    return ordered.iterator();
  }

  public boolean isEmpty() {
    return ordered.isEmpty();
  }

  private void rebuild() {
    List<T> list = new ArrayList<>();
    for (String phase : phaseOrder()) {
      list.addAll(byPhase.get(phase));
    }
    // An immutable snapshot: callers of listeners() cannot change it, and a later registration
    // never changes a list already handed out.
    ordered = List.copyOf(list);
    invoker = combiner.apply(ordered);
  }

  /**
   * Orders the phases topologically, each round taking the first waiting phase whose prerequisites have all run; a
   * cycle throws.
   */
  private List<String> phaseOrder() {
    List<String> order = new ArrayList<>();
    // Phases are tried in creation order, so among ready phases the earliest created always goes
    // first and the result is deterministic.
    Set<String> waiting = new LinkedHashSet<>(byPhase.keySet());
    while (!waiting.isEmpty()) {
      String runnable = null;
      for (String phase : waiting) {
        // A phase with no entry in after has no prerequisites.
        if (order.containsAll(after.getOrDefault(phase, Set.of()))) {
          runnable = phase;
          break;
        }
      }
      if (runnable == null) {
        // No waiting phase is ready, so the remaining phases form or depend on a cycle.
        throw new IllegalStateException("hook phases " + waiting + " depend on each other");
      }
      order.add(runnable);
      waiting.remove(runnable);
    }
    return order;
  }

}
