// Stand-in for AE2: appeng.api.stacks.AEFluidKey, only what Golem Core uses.
package appeng.api.stacks;

import net.minecraft.world.level.material.Fluid;

public final class AEFluidKey extends AEKey {
    /**
     * Only the fluid is kept, while AE2's fluid key also keeps data components and compares them
     * in equals.
     */
    private final Fluid fluid;

    private AEFluidKey(Fluid fluid) {
        this.fluid = fluid;
    }

    public static AEFluidKey of(Fluid fluid) {
        return new AEFluidKey(fluid);
    }

    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public AEKeyType getType() {
        return AEKeyType.fluids();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEFluidKey other && fluid == other.fluid;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fluid);
    }
}
