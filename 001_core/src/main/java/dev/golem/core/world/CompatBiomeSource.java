/*
 * Biome source base that stores its level seed once useSeed is called and answers codec() with the
 * subclass's mapCodec. The fields are volatile so that a seed set on one thread is visible on
 * others. seed() throws until useSeed has run, and isSeeded lets subclasses check first. After
 * storing the seed, useSeed calls the seeded hook.
 */
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.biome.BiomeSource;

/** BiomeSource that receives its level seed through {@link #useSeed}. */
public abstract class CompatBiomeSource extends BiomeSource {
  private volatile long seed;
  private volatile boolean seeded;

  protected CompatBiomeSource() {}

  protected abstract MapCodec<? extends BiomeSource> mapCodec();

  @Override protected final MapCodec<? extends BiomeSource> codec() { return mapCodec(); }

  public CompatBiomeSource useSeed(long seed) {
    this.seed = seed;
    this.seeded = true;
    seeded(seed);
    return this;
  }

  protected void seeded(long seed) {}
  protected final boolean isSeeded() { return seeded; }
  protected final long seed() {
    if (!seeded) throw new IllegalStateException(getClass().getName() + " asked for its seed before its generator set it");
    return seed;
  }
}
