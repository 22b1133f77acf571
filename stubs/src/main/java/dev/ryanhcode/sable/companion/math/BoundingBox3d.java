// Stand-in for Sable: dev.ryanhcode.sable.companion.math.BoundingBox3d, only what Golem Core uses.
package dev.ryanhcode.sable.companion.math;

public record BoundingBox3d(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) implements BoundingBox3dc {
}
