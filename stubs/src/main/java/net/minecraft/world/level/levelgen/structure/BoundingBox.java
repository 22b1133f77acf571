// Stand-in for Minecraft 26.1: net.minecraft.world.level.levelgen.structure.BoundingBox, only what Golem Core uses.
package net.minecraft.world.level.levelgen.structure;

/** A box of whole blocks, bounds inclusive. */
public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public BoundingBox inflatedBy(int amount) {
        return new BoundingBox(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }
}
