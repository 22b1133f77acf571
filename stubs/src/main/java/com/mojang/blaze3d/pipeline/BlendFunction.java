// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.BlendFunction, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;

public record BlendFunction(SourceFactor sourceColor, DestFactor destColor, SourceFactor sourceAlpha, DestFactor destAlpha) {
    /** Adds the source colour onto the destination. */
    public static final BlendFunction LIGHTNING = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE, SourceFactor.SRC_ALPHA, DestFactor.ONE);
    /** One minus the destination colour: inverts what lies beneath. */
    public static final BlendFunction INVERT = new BlendFunction(
            SourceFactor.ONE_MINUS_DST_COLOR, DestFactor.ONE_MINUS_SRC_COLOR, SourceFactor.ONE, DestFactor.ZERO);
    /** Adds the source colour onto the destination, alpha ignored. */
    public static final BlendFunction ADDITIVE = new BlendFunction(SourceFactor.ONE, DestFactor.ONE);
    /** The enchantment glint: source colour squared onto the destination. */
    public static final BlendFunction GLINT = new BlendFunction(
            SourceFactor.SRC_COLOR, DestFactor.ONE, SourceFactor.ZERO, DestFactor.ONE);
    /** Adds the alpha-weighted source colour, keeping the source alpha. */
    public static final BlendFunction OVERLAY = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE, SourceFactor.ONE, DestFactor.ZERO);

    /** The same factors for colour and alpha. */
    public BlendFunction(SourceFactor source, DestFactor dest) {
        this(source, dest, source, dest);
    }

    /** Ordinary alpha blending. */
    public static final BlendFunction TRANSLUCENT = new BlendFunction(
            SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_ALPHA);
}
