package dev.golem.core.fluid;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Millibucket-measured view of a fluid container's tanks.
 */
public interface FluidView {

    /** Stable per-container identity. */
    Object handlerIdentity();

    /**
     * Tank count. The per-tank methods here take an index below it.
     */
    int tanks();

    /** {@code Fluids.EMPTY} when the tank is empty. */
    Fluid fluid(int tank);

    /** Millibuckets. */
    long amount(int tank);

    /** Millibuckets. */
    long capacity(int tank);

    /** Accepted mb. */
    long insert(Fluid fluid, long maxMb, boolean simulate);

    /** Extracted mb. */
    long extract(Fluid fluid, long maxMb, boolean simulate);

    /** The item that holds this fluid (e.g. a filled bucket), or {@code EMPTY} by default. */
    default ItemStack container() {
        // Views not backed by an item keep this default.
        return ItemStack.EMPTY;
    }
}
