package dev.golem.core.info;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The registry of what blocks expose for display: gauge and tank readers keyed by target type, and redirects from a
 * position to the position whose data should be shown instead.
 */
public final class BlockInfo {

  /**
   * Pairs a target type with its reader; the reader only ever receives instances of that type.
   */
  private record Source<T, V>(Class<T> type, BiConsumer<? super T, Consumer<V>> reader) {

    /** Feeds the source's values only when the target is its type. */
    void read(Object target, Consumer<V> out) {
      if (type.isInstance(target)) {
        reader.accept(type.cast(target), out);
      }
    }
  }

  /**
   * Copy-on-write, so registration can happen while a read iterates; each iteration walks a
   * snapshot.
   */
  private static final List<Source<?, Gauge>> GAUGES = new CopyOnWriteArrayList<>();
  private static final List<Source<?, Tank>> TANKS = new CopyOnWriteArrayList<>();

  private static final List<BiFunction<Level, BlockPos, @Nullable BlockPos>> REDIRECTS = new CopyOnWriteArrayList<>();

  private BlockInfo() {}

  /** Registers a gauge reader for targets of the given type; values are collected in registration order. */
  public static <T> void gauges(Class<T> type, BiConsumer<? super T, Consumer<Gauge>> reader) {
    GAUGES.add(new Source<>(type, reader));
  }

  public static <T> void tanks(Class<T> type, BiConsumer<? super T, Consumer<Tank>> reader) {
    TANKS.add(new Source<>(type, reader));
  }

  /** Registers a resolver from a position to the position whose data should be shown instead, or null for none. */
  public static void redirect(BiFunction<Level, BlockPos, @Nullable BlockPos> resolver) {
    REDIRECTS.add(resolver);
  }

  // The declares* queries only check whether any source matches the target's type, without reading values.

  public static boolean declaresGauges(@Nullable Object target) {
    return matches(GAUGES, target);
  }

  public static boolean declaresTanks(@Nullable Object target) {
    return matches(TANKS, target);
  }

  public static List<Gauge> gaugesOf(@Nullable Object target) {
    return read(GAUGES, target);
  }

  public static List<Tank> tanksOf(@Nullable Object target) {
    return read(TANKS, target);
  }

  private static <V> boolean matches(List<Source<?, V>> sources, @Nullable Object target) {
    // A null target matches no source.
    if (target == null) {
      return false;
    }
    for (Source<?, V> source : sources) {
      // Only the type is checked. A matching reader may still push nothing, so declares* can be
      // true while the matching *Of list is empty.
      if (source.type.isInstance(target)) {
        return true;
      }
    }
    return false;
  }

  private static <V> List<V> read(List<Source<?, V>> sources, @Nullable Object target) {
    // A fresh list on every call; it is empty for a null target or when no source matches.
    List<V> values = new ArrayList<>();
    if (target != null) {
      for (Source<?, V> source : sources) {
        // Every matching source contributes, in registration order, so a target matching several
        // types gets all their values.
        source.read(target, values::add);
      }
    }
    return values;
  }

  /** Where to actually ask, or null to ask here; the first resolver that returns a different position wins. */
  public static @Nullable BlockPos redirectOf(Level level, BlockPos pos) {
    for (BiFunction<Level, BlockPos, @Nullable BlockPos> resolver : REDIRECTS) {
      BlockPos target = resolver.apply(level, pos);
      // A resolver answering the same position counts as no redirect, and the later resolvers are
      // still asked.
      if (target != null && !target.equals(pos)) {
        return target;
      }
    }
    return null;
  }
}
