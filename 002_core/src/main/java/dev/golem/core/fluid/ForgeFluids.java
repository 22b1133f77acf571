/*
 * Registers Forge listeners that attach fluid capabilities to the block entities of carrier blocks
 * and to carrier item stacks, and wraps any Forge fluid handler as a FluidView for lookups going
 * the other way. For blocks, each capability request builds a fresh BlockHandler over the
 * FluidMachine face that FluidPorts returns for that side. For items, one ItemHandler per stack
 * wraps the FluidContainer contract and swaps in the contract's result stack on EXECUTE. Long
 * amounts pass through FluidUnits.saturate wherever Forge expects an int.
 */
package dev.golem.core.fluid;

import dev.golem.core.Ids;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jspecify.annotations.Nullable;

/**
 * Forge capability exposure for fluids: lazy capability attachment gated by the declared
 * carriers, with the machine face re-checked on every use.
 *
 * <p>One machine face per (BE, side): insertion goes through {@link FluidStaging#insertNow},
 * extraction through {@link FluidStaging#extractNow}. One container item per item provider.
 */
final class ForgeFluids {
    private ForgeFluids() {
    }

    /** Attach fluid-handler views to the block entities of carrier blocks. */
    static void exposeBlocks(FluidPorts ports, Predicate<Block> carriers) {
        // The carrier test runs once, when the attach event fires, against the block state the
        // block entity holds at that moment.
        MinecraftForge.EVENT_BUS.addGenericListener(BlockEntity.class, (AttachCapabilitiesEvent<BlockEntity> event) -> {
            BlockEntity be = event.getObject();
            if (!carriers.test(be.m_58900_().m_60734_())) {
                return;
            }
            // Nothing is resolved here; the provider defers every lookup to getCapability, so a
            // face that appears or disappears later is still seen.
            event.addCapability(Ids.of("golemcore", "fluid"), new BlockProvider(ports, be));
        });
    }

    /** Attach container handlers to the declared item carriers (ItemStack-scoped). */
    static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
        // Same scheme for items: only stacks whose item passes the carrier test get a provider.
        MinecraftForge.EVENT_BUS.addGenericListener(ItemStack.class, (AttachCapabilitiesEvent<ItemStack> event) -> {
            ItemStack stack = event.getObject();
            if (!carriers.test(stack.m_41720_())) {
                return;
            }
            event.addCapability(Ids.of("golemcore", "fluid_item"), new ItemProvider(contract, stack));
        });
    }

    /** Live fluid handler lookup of the BE at {@code pos}. */
    static @Nullable FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
        // Works on any block entity, not just carriers; it reads whatever FLUID_HANDLER the block
        // entity answers for that side, including ones attached above.
        BlockEntity be = level.m_7702_(pos);
        if (be == null) {
            return null;
        }
        IFluidHandler handler = be.getCapability(ForgeCapabilities.FLUID_HANDLER, side).resolve().orElse(null);
        return handler == null ? null : new View(handler);
    }

    /** Fluid handler of a single item copied from the stack. */
    static @Nullable FluidView findItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        // The handler is read from a one-item copy, so fills and drains through the view never
        // change the caller's stack; their outcome shows only through View.container().
        IFluidHandlerItem handler = stack.m_255036_(1)
                .getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);
        return handler == null ? null : new View(handler);
    }

    /**
     * Maps the boolean flag used by FluidView onto Forge's two-valued action.
     */
    private static IFluidHandler.FluidAction action(boolean simulate) {
        return simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE;
    }

    // --- capability views ---

    /** Answers the fluid handler with a freshly looked-up machine face per (BE, side). */
    private static final class BlockProvider implements ICapabilityProvider {
        private final FluidPorts ports;
        private final BlockEntity be;

        BlockProvider(FluidPorts ports, BlockEntity be) {
            this.ports = ports;
            this.be = be;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            // Only FLUID_HANDLER is answered, and only on a ServerLevel, because FluidPorts needs
            // a server level; on the client this capability is always empty.
            if (capability != ForgeCapabilities.FLUID_HANDLER
                    || !(be.m_58904_() instanceof ServerLevel server)) {
                return LazyOptional.empty();
            }
            // A null face means ports has nothing for this side, so the capability reads as absent
            // rather than as an empty handler.
            BlockHandler handler = BlockHandler.of(ports, server, be.m_58899_(), side);
            return handler == null ? LazyOptional.empty() : LazyOptional.of(() -> handler).cast();
        }
    }

    /** One container stack's handler, answering only while the contract still handles the stack. */
    private static final class ItemProvider implements ICapabilityProvider {
        private final ItemHandler handler;
        /**
         * Built once and reused on every request, so all callers share the same handler and its
         * mutable container.
         */
        private final LazyOptional<IFluidHandlerItem> optional;

        ItemProvider(FluidContainer contract, ItemStack stack) {
            this.handler = new ItemHandler(contract, stack);
            this.optional = LazyOptional.of(() -> handler);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            // answers() is checked on each request, so the capability goes empty as soon as the
            // stack is empty or the contract stops handling it.
            if (capability != ForgeCapabilities.FLUID_HANDLER_ITEM || !handler.answers()) {
                return LazyOptional.empty();
            }
            return optional.cast();
        }
    }

    /** Adapts a Forge fluid handler to {@link FluidView}. */
    private static final class View implements FluidView {
        private final IFluidHandler handler;

        View(IFluidHandler handler) {
            this.handler = handler;
        }

        @Override
        public Object handlerIdentity() {
            return handler;
        }

        @Override
        public int tanks() {
            return handler.getTanks();
        }

        @Override
        public Fluid fluid(int tank) {
            FluidStack stack = handler.getFluidInTank(tank);
            // An empty stack is reported as Fluids.f_76191_ instead of whatever fluid the empty
            // stack carries, matching the check in insert and extract.
            return stack.isEmpty() ? Fluids.f_76191_ : stack.getFluid();
        }

        @Override
        public long amount(int tank) {
            return handler.getFluidInTank(tank).getAmount();
        }

        @Override
        public long capacity(int tank) {
            return handler.getTankCapacity(tank);
        }

        @Override
        public long insert(Fluid fluid, long mb, boolean simulate) {
            // Rejecting f_76191_ and non-positive amounts up front means no FluidStack is built
            // for them and the handler is never called.
            if (fluid == Fluids.f_76191_ || mb <= 0) {
                return 0;
            }
            // The long request is passed through FluidUnits.saturate because FluidStack holds an
            // int; the int that fill reports widens back to long.
            return handler.fill(new FluidStack(fluid, FluidUnits.saturate(mb)), action(simulate));
        }

        @Override
        public long extract(Fluid fluid, long mb, boolean simulate) {
            if (fluid == Fluids.f_76191_ || mb <= 0) {
                return 0;
            }
            // The drained stack's amount is the quantity actually moved; an empty result reads as
            // 0.
            return handler.drain(new FluidStack(fluid, FluidUnits.saturate(mb)), action(simulate)).getAmount();
        }

        @Override
        public ItemStack container() {
            // Only item handlers have a container; block handlers report ItemStack.f_41583_.
            return handler instanceof IFluidHandlerItem item ? item.getContainer() : ItemStack.f_41583_;
        }
    }

    /** Forge handler over a {@link FluidMachine} face, looked up again once the face turns invalid. */
    private static final class BlockHandler implements IFluidHandler {
        private final FluidPorts ports;
        private final ServerLevel level;
        private final BlockPos pos;
        private final @Nullable Direction side;
        /**
         * Mutable so that face() can swap in a fresh lookup; it is never set to null.
         */
        private FluidMachine face; // replaced by a fresh lookup once invalid

        private BlockHandler(FluidPorts ports, ServerLevel level, BlockPos pos,
                             @Nullable Direction side, FluidMachine face) {
            this.ports = ports;
            this.level = level;
            this.pos = pos;
            this.side = side;
            this.face = face;
        }

        static @Nullable BlockHandler of(FluidPorts ports, ServerLevel level, BlockPos pos,
                                         @Nullable Direction side) {
            // Looked up once up front so that a position without a face yields no handler at all.
            FluidMachine face = ports.at(level, pos, side);
            return face == null ? null : new BlockHandler(ports, level, pos.m_7949_(), side, face);
        }

        /**
         * A valid face is reused as is. Otherwise ports is asked again; a non-null result replaces
         * the stored face, but a null result leaves the stale face stored and is returned as null.
         * For example, if the machine is gone, each call returns null, and because the stale face
         * is still invalid, the next call tries the lookup again.
         */
        private @Nullable FluidMachine face() {
            if (face.valid()) {
                return face;
            }
            FluidMachine fresh = ports.at(level, pos, side);
            if (fresh != null) {
                face = fresh;
            }
            return fresh;
        }

        @Override
        public int getTanks() {
            FluidMachine face = face();
            return face == null ? 0 : face.tanks();
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            FluidMachine face = face();
            // Tank indices outside 0..tanks()-1 read as empty instead of being passed to the face.
            if (face == null || tank < 0 || tank >= face.tanks()) {
                return FluidStack.EMPTY;
            }
            Fluid fluid = face.fluid(tank);
            long amount = face.amount(tank);
            // A tank holding f_76191_ or a non-positive amount is reported as FluidStack.EMPTY so
            // Forge callers never see a zero-amount stack of a real fluid.
            return fluid == Fluids.f_76191_ || amount <= 0
                    ? FluidStack.EMPTY
                    : new FluidStack(fluid, FluidUnits.saturate(amount));
        }

        @Override
        public int getTankCapacity(int tank) {
            FluidMachine face = face();
            return face == null || tank < 0 || tank >= face.tanks()
                    ? 0
                    : FluidUnits.saturate(face.capacity(tank));
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            FluidMachine face = face();
            return face != null && !stack.isEmpty() && tank >= 0 && tank < face.tanks()
                    && face.accepts(tank, stack.getFluid());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            FluidMachine face = face();
            if (face == null || resource.isEmpty()) {
                return 0;
            }
            // Insertion is routed through FluidStaging.insertNow with the simulate flag taken from
            // the action, so SIMULATE and EXECUTE take the same path.
            return FluidUnits.saturate(
                    FluidStaging.insertNow(face, resource.getFluid(), resource.getAmount(), action.simulate()));
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            FluidMachine face = face();
            if (face == null || resource.isEmpty()) {
                return FluidStack.EMPTY;
            }
            long moved = FluidStaging.extractNow(face, resource.getFluid(), resource.getAmount(), action.simulate());
            return moved <= 0
                    ? FluidStack.EMPTY
                    : new FluidStack(resource.getFluid(), FluidUnits.saturate(moved));
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidMachine face = face();
            if (face == null || maxDrain <= 0) {
                return FluidStack.EMPTY;
            }
            // Tanks are tried in index order, and the first one whose fluid the face provides and
            // that moves more than zero wins. For example, if tank 0 holds water that is not
            // provided and tank 1 holds lava that is provided, and extractNow reports 500 for
            // lava, the result is 500 of lava and no later tank is tried.
            for (int tank = 0; tank < face.tanks(); tank++) {
                Fluid fluid = face.fluid(tank);
                if (fluid != Fluids.f_76191_ && face.provides(tank, fluid)) {
                    long moved = FluidStaging.extractNow(face, fluid, maxDrain, action.simulate());
                    if (moved > 0) {
                        return new FluidStack(fluid, FluidUnits.saturate(moved));
                    }
                }
            }
            return FluidStack.EMPTY;
        }
    }

    /** Single-tank container adapter over the contract; commits the replaced result on EXECUTE. */
    private static final class ItemHandler implements IFluidHandlerItem {
        private final FluidContainer contract;
        /**
         * Starts as the attached stack and is replaced by the contract's result stack on each
         * EXECUTE fill or drain, so getContainer reflects the changed item.
         */
        private ItemStack container;

        ItemHandler(FluidContainer contract, ItemStack container) {
            this.contract = contract;
            this.container = container;
        }

        /** Whether the container is non-empty and still handled by the contract. */
        boolean answers() {
            return !container.m_41619_() && contract.handles(container);
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            // Always exactly one tank; the tank argument is ignored by the other methods.
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            if (!answers()) {
                return FluidStack.EMPTY;
            }
            ItemStack one = container.m_255036_(1);
            Fluid fluid = contract.fluid(one);
            long amount = contract.amount(one);
            return fluid == Fluids.f_76191_ || amount <= 0
                    ? FluidStack.EMPTY
                    : new FluidStack(fluid, FluidUnits.saturate(amount));
        }

        @Override
        public int getTankCapacity(int tank) {
            // Capacity is asked with f_76191_ as the fluid, meaning no particular fluid, while
            // isFluidValid asks with the offered fluid.
            return answers() ? FluidUnits.saturate(contract.capacity(container.m_255036_(1), Fluids.f_76191_)) : 0;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return !stack.isEmpty() && answers()
                    && contract.capacity(container.m_255036_(1), stack.getFluid()) > 0;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || container.m_41613_() != 1 || !answers()) {
                return 0; // only a single container item is filled
            }
            // The contract works on a one-item copy, so a SIMULATE call leaves container
            // untouched.
            var moved = contract.fill(container.m_255036_(1), resource.getFluid(), resource.getAmount());
            if (moved == null || moved.mb() <= 0) {
                return 0;
            }
            // Only EXECUTE commits the result stack; SIMULATE reports the same amount without
            // replacing anything.
            if (action.execute()) {
                container = moved.result();
            }
            return FluidUnits.saturate(moved.mb());
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || container.m_41613_() != 1 || !answers()) {
                return FluidStack.EMPTY;
            }
            var moved = contract.drain(container.m_255036_(1), resource.getFluid(), resource.getAmount());
            if (moved == null || moved.mb() <= 0) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                container = moved.result();
            }
            // The returned stack carries the requested fluid with the amount the contract reports
            // moved.
            return new FluidStack(resource.getFluid(), FluidUnits.saturate(moved.mb()));
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (!answers()) {
                return FluidStack.EMPTY;
            }
            Fluid fluid = contract.fluid(container.m_255036_(1));
            // This builds a request for the container's current fluid and delegates to
            // drain(FluidStack), so the single-item check and the EXECUTE-only commit apply here
            // too; a maxDrain of 0 makes an empty request and returns FluidStack.EMPTY.
            return fluid == Fluids.f_76191_ ? FluidStack.EMPTY : drain(new FluidStack(fluid, maxDrain), action);
        }
    }
}
