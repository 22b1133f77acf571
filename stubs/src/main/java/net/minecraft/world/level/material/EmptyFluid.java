// Stand-in for Minecraft 26.1: net.minecraft.world.level.material.EmptyFluid, only what Golem Core uses.
package net.minecraft.world.level.material;

/** The fluid of every block that holds none. */
public class EmptyFluid extends Fluid {
    @Override
    protected boolean isEmpty() {
        return true;
    }
}
