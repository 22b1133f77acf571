// Stand-in for Sable: dev.ryanhcode.sable.companion.math.BoundingBox3dc, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

/** A read-only box of doubles. */
public interface BoundingBox3dc {
    double minX();

    double minY();

    double minZ();

    double maxX();

    double maxY();

    double maxZ();
}
