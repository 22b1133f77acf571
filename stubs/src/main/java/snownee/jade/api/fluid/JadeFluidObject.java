// Stand-in for Jade: snownee.jade.api.fluid.JadeFluidObject, only what Golem Core uses.
package snownee.jade.api.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** A fluid and an amount in platform units. */
public final class JadeFluidObject {
    private final Fluid type;
    private final long amount;

    private JadeFluidObject(Fluid type, long amount) {
        this.type = type;
        this.amount = amount;
    }

    public static JadeFluidObject empty() {
        return new JadeFluidObject(Fluids.EMPTY, 0);
    }

    public static JadeFluidObject of(Fluid fluid, long amount) {
        return new JadeFluidObject(fluid, amount);
    }

    /** A bucket in platform units; NeoForge counts millibuckets. */
    public static long bucketVolume() {
        return 1000L;
    }

    public Fluid getType() {
        return type;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY || amount == 0;
    }
}
