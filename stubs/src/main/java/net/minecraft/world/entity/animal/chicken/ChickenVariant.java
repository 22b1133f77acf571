// Stand-in for Minecraft 26.1: net.minecraft.world.entity.animal.chicken.ChickenVariant, only what Golem Core uses.
package net.minecraft.world.entity.animal.chicken;

/** A chicken's look; the stand-in knows variants by key only. */
public final class ChickenVariant {
    private ChickenVariant() {
    }
}
