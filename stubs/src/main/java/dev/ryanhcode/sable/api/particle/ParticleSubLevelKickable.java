// Stand-in for Sable: dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable, only what Golem Core uses.
package dev.ryanhcode.sable.api.particle;

/** A particle's say in how Sable treats it near sub-levels. */
public interface ParticleSubLevelKickable {
    boolean sable$shouldCareAboutIntersectingSubLevels();

    boolean sable$shouldKickFromTracking();

    boolean sable$shouldCollideWithTrackingSubLevel();
}
