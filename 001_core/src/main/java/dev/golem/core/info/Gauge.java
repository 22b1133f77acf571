package dev.golem.core.info;

import dev.golem.core.data.Tags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * One bar on one machine: a value against a max, with a unit, an optional label and a gradient color pair.
 */
public record Gauge(Kind kind, String label, long value, long max, String unit, int fromColor, int toColor) {

  /** What the gauge measures. */
  public enum Kind {
    /** Energy; a target with one of these has Jade's own energy view hidden. */
    ENERGY,
    /** Any other bar. */
    OTHER
  }

  public static Gauge energy(long value, long max, String unit, int fromColor, int toColor) {
    return new Gauge(Kind.ENERGY, "", value, max, unit, fromColor, toColor);
  }

  public static Gauge of(String label, long value, long max, String unit, int fromColor, int toColor) {
    return new Gauge(Kind.OTHER, label, value, max, unit, fromColor, toColor);
  }

  public static ListTag save(List<Gauge> gauges) {
    ListTag list = new ListTag();
    for (Gauge gauge : gauges) {
      CompoundTag tag = new CompoundTag();
      // Kind is stored by enum name; load maps anything other than "ENERGY" to OTHER.
      tag.putString("kind", gauge.kind.name());
      tag.putString("label", gauge.label);
      tag.putLong("value", gauge.value);
      tag.putLong("max", gauge.max);
      tag.putString("unit", gauge.unit);
      tag.putInt("from", gauge.fromColor);
      tag.putInt("to", gauge.toColor);
      list.add(tag);
    }
    return list;
  }

  /** Reads gauges written by {@link #save} back from the list under the given key. */
  public static List<Gauge> load(CompoundTag data, String key) {
    // A missing list loads as an empty list, so load never fails on absent data.
    ListTag list = Tags.getListOrEmpty(data, key);
    List<Gauge> gauges = new ArrayList<>(list.size());
    for (int i = 0; i < list.size(); i++) {
      CompoundTag tag = Tags.getCompoundOrEmpty(list, i);
      // A missing or unknown kind falls back to OTHER.
      Kind kind = "ENERGY".equals(Tags.getStringOr(tag, "kind", "")) ? Kind.ENERGY : Kind.OTHER;
      gauges.add(new Gauge(
          kind,
          Tags.getStringOr(tag, "label", ""),
          Tags.getLongOr(tag, "value", 0L),
          Tags.getLongOr(tag, "max", 0L),
          Tags.getStringOr(tag, "unit", ""),
          Tags.getIntOr(tag, "from", 0xFFFFFFFF),
          Tags.getIntOr(tag, "to", 0xFFFFFFFF)));
    }
    return gauges;
  }

  /** Linear gradient from {@link #fromColor} to {@link #toColor}, per channel including alpha. */
  public int colorAt(float position) {
    int color = 0;
    // Four 8-bit channels at shifts 0, 8, 16 and 24; the top one is alpha.
    for (int shift = 0; shift < 32; shift += 8) {
      int from = (fromColor >>> shift) & 0xFF;
      int to = (toColor >>> shift) & 0xFF;
      // Position 0 gives fromColor and 1 gives toColor. From 0x00 to 0xFF at 0.5: 0 + 255 * 0.5 =
      // 127.5, which rounds to 128.
      color |= (Math.round(from + (to - from) * position) << shift);
    }
    return color;
  }
}
