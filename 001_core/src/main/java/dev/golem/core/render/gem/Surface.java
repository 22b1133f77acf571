/*
 * Pairs a texture id with a Blend and turns that pair into a vanilla RenderType through
 * CompatRenderTypes. The factory methods fix the blend. The render type is resolved on first
 * request and cached. Equality and hashing depend only on texture and blend.
 */
package dev.golem.core.render.gem;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;

import java.util.Objects;

import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * What a piece renders with: a texture plus a blend, resolved to a vanilla render type.
 */
public final class Surface {
  /**
   * Selects which CompatRenderTypes factory renderType() calls; blended() treats the last three
   * values as non-opaque.
   */
  public enum Blend {
    SOLID,
    CUTOUT,
    CUTOUT_CULL,
    CUTOUT_NO_CULL,
    TRANSLUCENT,
    TRANSLUCENT_EMISSIVE,
    PLASMA_GLOW,
  }

  private final String texture;
  private final Blend blend;
  /**
   * Stays null until renderType() first runs; equals and hashCode ignore it.
   */
  private RenderType renderType; // resolved lazily, once

  private Surface(String texture, Blend blend) {
    // Rejects a null, empty or whitespace-only texture up front, so renderType() always has a
    // string to parse.
    if (texture == null || texture.isBlank()) throw new IllegalArgumentException("Blank surface texture");
    this.texture = texture;
    this.blend = Objects.requireNonNull(blend, "blend");
  }

  public static Surface cutout(String texture) {
    return new Surface(texture, Blend.CUTOUT);
  }

  public static Surface cutoutCull(String texture) {
    return new Surface(texture, Blend.CUTOUT_CULL);
  }

  public static Surface cutoutNoCull(String texture) {
    return new Surface(texture, Blend.CUTOUT_NO_CULL);
  }

  public static Surface solid(String texture) {
    return new Surface(texture, Blend.SOLID);
  }

  public static Surface translucent(String texture) {
    return new Surface(texture, Blend.TRANSLUCENT);
  }

  public static Surface emissive(String texture) {
    return new Surface(texture, Blend.TRANSLUCENT_EMISSIVE);
  }

  /** Plasma glow surface. */
  public static Surface glow(String texture) {
    return new Surface(texture, Blend.PLASMA_GLOW);
  }

  public String texture() {
    return texture;
  }

  public Blend blend() {
    return blend;
  }

  /** True when the blend is not opaque. */
  public boolean blended() {
    // Only TRANSLUCENT, TRANSLUCENT_EMISSIVE and PLASMA_GLOW count as blended; every cutout
    // variant and SOLID return false.
    return blend == Blend.TRANSLUCENT
        || blend == Blend.TRANSLUCENT_EMISSIVE
        || blend == Blend.PLASMA_GLOW;
  }

  /** The vanilla render type, memoized per surface. */
  public RenderType renderType() {
    // Reads the field once into a local so the null check and the return use the same value.
    RenderType type = renderType;
    if (type == null) {
      // The switch covers every Blend value, so the expression needs no default branch.
      type = switch (blend) {
        case SOLID -> CompatRenderTypes.entitySolid(Ids.parse(texture));
        case CUTOUT -> CompatRenderTypes.entityCutoutCull(Ids.parse(texture));
        case CUTOUT_CULL -> CompatRenderTypes.entityCutoutCull(Ids.parse(texture));
        case CUTOUT_NO_CULL -> CompatRenderTypes.entityCutoutNoCull(Ids.parse(texture));
        case TRANSLUCENT -> CompatRenderTypes.entityTranslucent(Ids.parse(texture), false);
        case TRANSLUCENT_EMISSIVE -> CompatRenderTypes.entityTranslucentEmissive(Ids.parse(texture));
        case PLASMA_GLOW -> CompatRenderTypes.plasmaGlow(Ids.parse(texture));
      };
      renderType = type;
    }
    return type;
  }

  @Override
  public boolean equals(Object other) {
    // Two surfaces with the same texture string and blend are equal, even when they were built
    // separately.
    return other instanceof Surface that
        && blend == that.blend
        && texture.equals(that.texture);
  }

  @Override
  public int hashCode() {
    // Combines both fields that equals compares, so equal surfaces hash alike.
    return texture.hashCode() * 31 + blend.hashCode();
  }

  @Override
  public String toString() {
    return blend + "(" + texture + ")";
  }
}
