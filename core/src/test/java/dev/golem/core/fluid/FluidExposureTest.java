/*
 * Checks FluidExposure, which attaches a FluidMachine to blocks and a FluidContainer to items as
 * NeoForge fluid capabilities, together with FluidCompat's millibucket FluidView and the
 * FluidUnits conversions. Each capability test builds a mod bus through bus(), declares the
 * exposure and posts RegisterCapabilitiesEvent, and only then looks up the capability. The block
 * test follows inserts through nested Transactions and shows that the machine is written only when
 * the root commits. The item test shows that filling a container swaps it for a new stack and
 * leaves the held stack untouched.
 */
package dev.golem.core.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.golem.core.platform.NeoForgeEntrypoint;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class FluidExposureTest {
    /**
     * Two unregistered fluids that differ only by identity, which is how Tank compares them.
     */
    private static final Fluid OIL = new Fluid() {};
    private static final Fluid WATER = new Fluid() {};

    /** One tank of 1000 mb that takes any single fluid. */
    static final class Tank implements FluidMachine {
        /**
         * EMPTY until the first receive, and reset to EMPTY whenever give drains the amount to
         * exactly zero.
         */
        Fluid fluid = Fluids.EMPTY;
        long amount;
        /**
         * Counts calls to changed(), so a test can see how many separate commits reached the
         * machine.
         */
        int changes;

        @Override public Object owner() { return this; }
        @Override public boolean valid() { return true; }
        @Override public int tanks() { return 1; }
        @Override public Fluid fluid(int tank) { return fluid; }
        @Override public long amount(int tank) { return amount; }
        @Override public long capacity(int tank) { return 1000; }
        /**
         * While empty the tank accepts any fluid; once filled it accepts only the fluid it already
         * holds.
         */
        @Override public boolean accepts(int tank, Fluid f) { return fluid == Fluids.EMPTY || fluid == f; }
        @Override public boolean provides(int tank, Fluid f) { return fluid == f; }
        /**
         * Free space is 1000 minus the amount held, whatever fluid is asked about.
         */
        @Override public long demand(Fluid f) { return 1000 - amount; }
        @Override public long available(Fluid f) { return fluid == f ? amount : 0; }
        /**
         * Takes every millibucket offered, with no cap, and records the fluid given.
         */
        @Override public long receive(Fluid f, long mb) { fluid = f; amount += mb; return mb; }
        @Override public long give(Fluid f, long mb) { amount -= mb; if (amount == 0) fluid = Fluids.EMPTY; return mb; }
        @Override public void changed() { changes++; }
    }

    /**
     * Hands a fresh mod bus to the NeoForgeEntrypoint constructor; events posted on this bus
     * afterwards reach whatever the entrypoint registered on it.
     */
    private static IEventBus bus() {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        return bus;
    }

    private static <T> T register(Registry<T> registry, String id, T value) {
        return Registry.register(registry, Identifier.parse(id), value);
    }

    @Test
    void aStagedInsertCommitsOnlyWithTheRootTransactionAndRollsBackOnAbort() {
        Block block = register(BuiltInRegistries.BLOCK, "fxtest:tank", new Block(BlockBehaviour.Properties.of()));
        Tank tank = new Tank();
        IEventBus bus = bus();
        // The lookup returns the tank only where the test block stands and null elsewhere; the
        // second argument selects which blocks receive the capability.
        FluidExposure.exposeBlocks((level, pos, side) -> level.getBlockState(pos).is(block) ? tank : null, b -> b == block);
        // Must come after exposeBlocks, because the capability is attached while this event is
        // handled.
        bus.post(new RegisterCapabilitiesEvent());
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD);
        BlockPos pos = new BlockPos(1, 2, 3);
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // A null side asks for the capability without naming a face.
        ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, pos, null);

        try (Transaction root = Transaction.openRoot()) {
            assertEquals(300, handler.insert(0, FluidResource.of(OIL), 300, root));
            // Staged: the handler sees it, the machine does not.
            assertEquals(300, handler.getAmountAsLong(0));
            assertEquals(0, tank.amount);
        }
        // Closing root without committing discards the staged 300, both in the handler's view and
        // in the machine.
        assertEquals(0, handler.getAmountAsLong(0));
        assertEquals(0, tank.amount);

        try (Transaction root = Transaction.openRoot()) {
            // The committed nested transaction merges its 400 into root, while the aborted
            // sibling's 100 is dropped, so 400 stays staged.
            try (Transaction nested = Transaction.open(root)) {
                handler.insert(0, FluidResource.of(OIL), 400, nested);
                nested.commit();
            }
            try (Transaction aborted = Transaction.open(root)) {
                handler.insert(0, FluidResource.of(OIL), 100, aborted);
            }
            assertEquals(400, handler.getAmountAsLong(0));
            assertEquals(0, tank.amount);
            // Only this root commit writes to the tank, and it does so in one step: changes
            // becomes 1, not 2.
            root.commit();
        }
        assertEquals(400, tank.amount);
        assertSame(OIL, tank.fluid);
        assertEquals(1, tank.changes);

        // The millibucket view commits its own root transaction unless it simulates.
        FluidView view = FluidCompat.find(level, pos, null);
        // A simulation with an unlimited amount reports the free space, 1000 − 400 = 600, and
        // leaves the tank at 400.
        assertEquals(600, view.insert(OIL, Long.MAX_VALUE, true));
        assertEquals(400, tank.amount);
        // The tank holds oil, so accepts rejects water and nothing moves.
        assertEquals(0, view.insert(WATER, 100, false));
        // A real extract of 250 leaves 400 − 250 = 150 in the tank.
        assertEquals(250, view.extract(OIL, 250, false));
        assertEquals(150, tank.amount);
        // No exposed block stands above the tank, so find returns null.
        assertNull(FluidCompat.find(level, pos.above(), null));
    }

    @Test
    void aContainerItemIsFilledThroughItsCapabilityAndSwappedForTheResult() {
        Item empty = register(BuiltInRegistries.ITEM, "fxtest:empty_can", new Item(new Item.Properties()));
        Item full = register(BuiltInRegistries.ITEM, "fxtest:oil_can", new Item(new Item.Properties()));
        // Cans move fluid only in whole 1000 mb steps: fill turns an empty can into a full one
        // when offered at least 1000, and drain needs oil and at least 1000.
        FluidContainer cans = new FluidContainer() {
            @Override public boolean handles(ItemStack stack) { return stack.getItem() == empty || stack.getItem() == full; }
            @Override public Fluid fluid(ItemStack stack) { return stack.getItem() == full ? OIL : Fluids.EMPTY; }
            @Override public long amount(ItemStack stack) { return stack.getItem() == full ? 1000 : 0; }
            @Override public long capacity(ItemStack stack, Fluid fluid) { return 1000; }
            @Override public Moved fill(ItemStack stack, Fluid fluid, long mb) {
                return stack.getItem() == empty && mb >= 1000 ? new Moved(new ItemStack(full), 1000) : null;
            }
            @Override public Moved drain(ItemStack stack, Fluid fluid, long mb) {
                return stack.getItem() == full && fluid == OIL && mb >= 1000 ? new Moved(new ItemStack(empty), 1000) : null;
            }
        };
        IEventBus bus = bus();
        // The item filter admits both the empty and the full can.
        FluidExposure.exposeItems(cans, item -> item == empty || item == full);
        bus.post(new RegisterCapabilitiesEvent());

        ItemStack held = new ItemStack(empty, 3);
        FluidView view = FluidCompat.findItem(held);
        // 999 is below the 1000 mb fill step, so fill returns null and 0 is reported.
        assertEquals(0, view.insert(OIL, 999, false));
        assertEquals(1000, view.insert(OIL, 1000, false));
        // After the real fill, the view's container is the swapped-in full can.
        assertSame(full, view.container().getItem());
        // The caller's stack is left as it was.
        assertEquals(3, held.getCount());
        assertSame(empty, held.getItem());
        // A fresh view over the full can simulates draining all 1000.
        assertEquals(1000, FluidCompat.findItem(view.container()).extract(OIL, 1000, true));
    }

    @Test
    void millibucketsConvertToDropletsAndBackAndSaturate() {
        // One millibucket is 81 droplets.
        assertEquals(81, FluidUnits.toDroplets(1));
        // Negative amounts clamp to 0.
        assertEquals(0, FluidUnits.toDroplets(-5));
        // (Long.MAX_VALUE / 80) × 81 would exceed the long range, so the result saturates at
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, FluidUnits.toDroplets(Long.MAX_VALUE / 80));
        // 161 droplets is 81 + 80, which floors to one whole millibucket.
        assertEquals(1, FluidUnits.toMbFloor(161));
        assertEquals(0, FluidUnits.toMbFloor(80));
        // saturate clamps a long into the int range: anything above the range becomes
        // Integer.MAX_VALUE and negatives become 0.
        assertEquals(Integer.MAX_VALUE, FluidUnits.saturate(Long.MAX_VALUE));
        assertEquals(0, FluidUnits.saturate(-1));
    }
}
