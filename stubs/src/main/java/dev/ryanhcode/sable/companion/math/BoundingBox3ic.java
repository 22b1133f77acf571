// Stand-in for Sable: dev.ryanhcode.sable.companion.math.BoundingBox3ic, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

/** A read-only box of whole blocks. */
public interface BoundingBox3ic {
    int minX();

    int minY();

    int minZ();

    int maxX();

    int maxY();

    int maxZ();
}
