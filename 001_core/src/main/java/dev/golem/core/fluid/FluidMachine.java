package dev.golem.core.fluid;

import net.minecraft.world.level.material.Fluid;

/** Fluid adapter contract for a machine with one or more tanks. */
public interface FluidMachine {
	/** The enclosing machine. */
	Object owner();

	/** Whether the adapted machine still exists. */
	boolean valid();

	/** Number of tanks. */
	int tanks();

	/** The fluid held in {@code tank}. */
	Fluid fluid(int tank);

	/** Amount held in {@code tank}. */
	long amount(int tank);

	/** Capacity of {@code tank}. */
	long capacity(int tank);

	/** Whether {@code fluid} may enter {@code tank} right now. */
	boolean accepts(int tank, Fluid fluid);

	/** Whether {@code fluid} may be extracted from {@code tank} right now. */
	boolean provides(int tank, Fluid fluid);

	/** Amount of {@code fluid} the machine can take in. */
	long demand(Fluid fluid);

	/** Amount of {@code fluid} the machine can give out. */
	long available(Fluid fluid);

	/** Pushes fluid in, returns the amount accepted. */
	long receive(Fluid fluid, long mb);

	/** Pulls fluid out, returns the amount given. */
	long give(Fluid fluid, long mb);

	/** Called after fluid moved so the owning machine can mark itself changed. */
	default void changed() {
	}
}
