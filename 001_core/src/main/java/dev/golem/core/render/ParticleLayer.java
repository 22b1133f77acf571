package dev.golem.core.render;

/** Light output of a particle. */
public enum ParticleLayer {
    TRANSLUCENT,
    EMISSIVE,
    ADDITIVE;

    /** Whether particles on this layer are drawn at full brightness. */
    public boolean isFullbright() {
        // EMISSIVE and ADDITIVE both count as fullbright; only TRANSLUCENT takes world light.
        return this != TRANSLUCENT;
    }
}
