// Stand-in for Jade: snownee.jade.api.view.FluidView, only what Golem Core uses.
package snownee.jade.api.view;

import snownee.jade.api.fluid.JadeFluidObject;

/** A tank row: its fluid and capacity. */
public class FluidView {
    public final JadeFluidObject fluid;
    public final long capacity;

    public FluidView(JadeFluidObject fluid, long capacity) {
        this.fluid = fluid;
        this.capacity = capacity;
    }

    public static FluidView readDefault(Data data) {
        return new FluidView(data.fluid, data.capacity);
    }

    public static class Data {
        public final JadeFluidObject fluid;
        public final long capacity;

        public Data(JadeFluidObject fluid, long capacity) {
            this.fluid = fluid;
            this.capacity = capacity;
        }
    }
}
