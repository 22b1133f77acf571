// Stand-in for Sable: dev.ryanhcode.sable.companion.math.BoundingBox3i, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

/** A box of whole blocks, both corners included. */
public record BoundingBox3i(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) implements BoundingBox3ic {
}
