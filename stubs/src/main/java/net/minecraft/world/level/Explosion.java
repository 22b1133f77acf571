// Stand-in for Minecraft 26.1: net.minecraft.world.level.Explosion, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

/** A blast: where it is and how far it reaches. */
public interface Explosion {
    Vec3 center();

    float radius();
}
