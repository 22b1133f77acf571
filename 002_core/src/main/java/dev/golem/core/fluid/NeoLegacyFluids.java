/*
 * Connects the mod's own fluid contracts (FluidPorts for blocks, FluidContainer for items) to
 * NeoForge fluid capabilities in both directions. exposeBlocks and exposeItems add mod-bus
 * listeners that, during RegisterCapabilitiesEvent, attach BlockHandler or ItemHandler adapters to
 * the matching registry entries. find and findItem go the other way, wrapping any NeoForge handler
 * in a View. The mod side counts in long amounts and NeoForge in int, so every crossing goes
 * through FluidUnits.saturate. Both expose methods only add a listener, so they must be called
 * before the bus fires the registration event.
 */
package dev.golem.core.fluid;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.jspecify.annotations.Nullable;

final class NeoLegacyFluids {
    private NeoLegacyFluids() {}

    static void exposeBlocks(FluidPorts ports, Predicate<Block> carriers) {
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            // The registry is filtered inside the listener, so the predicate sees the registry's
            // contents when the event fires rather than when exposeBlocks was called.
            Block[] blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
            // Nothing matched, so no capability is registered at all.
            if (blocks.length == 0) {
                return;
            }
            // Only server levels get a handler; a client-level query, or a position or side where
            // ports has no machine, gets null and so no capability.
            event.registerBlock(Capabilities.FluidHandler.BLOCK,
                    (Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, Direction side) ->
                            level instanceof ServerLevel sl ? BlockHandler.of(ports, sl, pos, side) : null,
                    blocks);
        });
    }

    static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            Item[] items = BuiltInRegistries.ITEM.stream().filter(carriers).toArray(Item[]::new);
            if (items.length == 0) {
                return;
            }
            // The item predicate picks the item types, but the provider still checks
            // contract.handles per stack, so an individual stack can end up with no capability.
            event.registerItem(Capabilities.FluidHandler.ITEM,
                    (stack, context) -> contract.handles(stack) ? new ItemHandler(contract, stack) : null,
                    items);
        });
    }

    /**
     * Wraps whatever handler the level exposes at that position and side, including ones not
     * created by this class; side may be null.
     */
    static @Nullable FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
        var handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
        return handler == null ? null : new View(handler);
    }

    static @Nullable FluidView findItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        // The query runs on a one-item copy, so the handler sees a single container whatever the
        // stack size; transfers act on that copy, and View.container() returns the resulting
        // stack.
        var handler = stack.copyWithCount(1).getCapability(Capabilities.FluidHandler.ITEM);
        return handler == null ? null : new View(handler);
    }

    private static IFluidHandler.FluidAction action(boolean simulate) {
        return simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE;
    }

    private static final class View implements FluidView {
        private final IFluidHandler handler;

        View(IFluidHandler handler) {
            this.handler = handler;
        }

        @Override
        public Object handlerIdentity() {
            // Returning the wrapped handler lets callers tell whether two views sit over the same
            // handler object.
            return handler;
        }

        @Override
        public int tanks() {
            return handler.getTanks();
        }

        @Override
        public Fluid fluid(int tank) {
            FluidStack stack = handler.getFluidInTank(tank);
            return stack.isEmpty() ? Fluids.EMPTY : stack.getFluid();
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
            // Empty fluid and non-positive amounts return 0 before any FluidStack is built or the
            // handler is called.
            if (fluid == Fluids.EMPTY || mb <= 0) {
                return 0;
            }
            return handler.fill(new FluidStack(fluid, FluidUnits.saturate(mb)), action(simulate));
        }

        @Override
        public long extract(Fluid fluid, long mb, boolean simulate) {
            if (fluid == Fluids.EMPTY || mb <= 0) {
                return 0;
            }
            // Drains only the named fluid; the amount comes from the returned stack.
            return handler.drain(new FluidStack(fluid, FluidUnits.saturate(mb)), action(simulate)).getAmount();
        }

        @Override
        public ItemStack container() {
            // Only item handlers carry a container; views over block handlers return
            // ItemStack.EMPTY.
            return handler instanceof IFluidHandlerItem item ? item.getContainer() : ItemStack.EMPTY;
        }
    }

    /**
     * Keeps the position and side as well as the resolved machine, so it can look the machine up
     * again once the cached one stops being valid.
     */
    private static final class BlockHandler implements IFluidHandler {
        private final FluidPorts ports;
        private final ServerLevel level;
        private final BlockPos pos;
        private final @Nullable Direction side;
        /**
         * Not final, because face() swaps in a freshly looked-up machine.
         */
        private FluidMachine face;

        private BlockHandler(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side,
                             FluidMachine face) {
            this.ports = ports;
            this.level = level;
            this.pos = pos;
            this.side = side;
            this.face = face;
        }

        static @Nullable BlockHandler of(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side) {
            FluidMachine face = ports.at(level, pos, side);
            // The position is made immutable because the handler keeps it for later lookups after
            // the caller's call has returned.
            return face == null ? null : new BlockHandler(ports, level, pos.immutable(), side, face);
        }

        /**
         * Returns the cached machine while it reports valid. Otherwise it asks ports again. A null
         * result returns null but leaves the stale machine cached, so the next call retries the
         * lookup.
         */
        private @Nullable FluidMachine face() {
            if (face.valid()) {
                return face;
            }
            FluidMachine fresh = ports.at(level, pos, side); // cached machine no longer valid: look it up again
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
            // Out-of-range tank indices read as empty instead of reaching the machine.
            if (face == null || tank < 0 || tank >= face.tanks()) {
                return FluidStack.EMPTY;
            }
            Fluid fluid = face.fluid(tank);
            long amount = face.amount(tank);
            // Empty fluid or a non-positive amount is reported as FluidStack.EMPTY rather than a
            // zero-amount stack.
            return fluid == Fluids.EMPTY || amount <= 0 ? FluidStack.EMPTY
                    : new FluidStack(fluid, FluidUnits.saturate(amount));
        }

        @Override
        public int getTankCapacity(int tank) {
            FluidMachine face = face();
            return face == null || tank < 0 || tank >= face.tanks() ? 0
                    : FluidUnits.saturate(face.capacity(tank));
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            FluidMachine face = face();
            // A tank is valid only if it is in range, the offered stack is non-empty, and the
            // machine accepts that fluid in that tank.
            return face != null && !stack.isEmpty() && tank >= 0 && tank < face.tanks()
                    && face.accepts(tank, stack.getFluid());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            FluidMachine face = face();
            if (face == null || resource.isEmpty()) {
                return 0;
            }
            // The transfer goes through FluidStaging.insertNow with NeoForge's simulate flag, and
            // the long result is converted back to int.
            long moved = FluidStaging.insertNow(face, resource.getFluid(), resource.getAmount(), action.simulate());
            return FluidUnits.saturate(moved);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            FluidMachine face = face();
            if (face == null || resource.isEmpty()) {
                return FluidStack.EMPTY;
            }
            long moved = FluidStaging.extractNow(face, resource.getFluid(), resource.getAmount(), action.simulate());
            // Zero or less moved becomes FluidStack.EMPTY; otherwise the returned stack carries
            // the requested fluid.
            return moved <= 0 ? FluidStack.EMPTY : new FluidStack(resource.getFluid(), FluidUnits.saturate(moved));
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidMachine face = face();
            if (face == null || maxDrain <= 0) {
                return FluidStack.EMPTY;
            }
            // Tanks are scanned in index order, and the first fluid that the machine provides and
            // that yields a positive extraction is returned, so one call drains one fluid.
            // Example: tank 0 holds water that is not provided, and tank 1 gives 500 of lava, so
            // the result is 500 lava.
            for (int tank = 0; tank < face.tanks(); tank++) {
                Fluid fluid = face.fluid(tank);
                if (fluid != Fluids.EMPTY && face.provides(tank, fluid)) {
                    long moved = FluidStaging.extractNow(face, fluid, maxDrain, action.simulate());
                    if (moved > 0) {
                        return new FluidStack(fluid, FluidUnits.saturate(moved));
                    }
                }
            }
            return FluidStack.EMPTY;
        }
    }

    /**
     * An adapter over a single stack with exactly one tank, backed by the FluidContainer contract.
     */
    private static final class ItemHandler implements IFluidHandlerItem {
        private final FluidContainer contract;
        /**
         * On executed transfers this is replaced with the contract's result stack, so getContainer
         * reflects the filled or drained item.
         */
        private ItemStack container;

        ItemHandler(FluidContainer contract, ItemStack container) {
            this.contract = contract;
            this.container = container;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            // Reads go through a one-item copy, so a stack of several containers reports the
            // contents of one.
            if (container.isEmpty() || !contract.handles(container)) {
                return FluidStack.EMPTY;
            }
            ItemStack one = container.copyWithCount(1);
            Fluid fluid = contract.fluid(one);
            long amount = contract.amount(one);
            return fluid == Fluids.EMPTY || amount <= 0 ? FluidStack.EMPTY
                    : new FluidStack(fluid, FluidUnits.saturate(amount));
        }

        @Override
        public int getTankCapacity(int tank) {
            return container.isEmpty() || !contract.handles(container) ? 0
                    : FluidUnits.saturate(contract.capacity(container.copyWithCount(1), Fluids.EMPTY));
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return !stack.isEmpty() && !container.isEmpty() && contract.handles(container)
                    && contract.capacity(container.copyWithCount(1), stack.getFluid()) > 0;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // Only a stack of exactly one item can be filled, because the result replaces the
            // whole container. A stack of four returns 0.
            if (resource.isEmpty() || container.getCount() != 1 || !contract.handles(container)) {
                return 0;
            }
            var moved = contract.fill(container.copyWithCount(1), resource.getFluid(), resource.getAmount());
            if (moved == null || moved.mb() <= 0) {
                return 0;
            }
            // A simulated fill computes the same moved amount but leaves the container untouched.
            if (action.execute()) {
                container = moved.result();
            }
            return FluidUnits.saturate(moved.mb());
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || container.getCount() != 1 || !contract.handles(container)) {
                return FluidStack.EMPTY;
            }
            // Mirrors fill: it works on a one-item copy and needs a count of exactly 1.
            var moved = contract.drain(container.copyWithCount(1), resource.getFluid(), resource.getAmount());
            if (moved == null || moved.mb() <= 0) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                container = moved.result();
            }
            return new FluidStack(resource.getFluid(), FluidUnits.saturate(moved.mb()));
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (container.isEmpty() || !contract.handles(container)) {
                return FluidStack.EMPTY;
            }
            // Resolves the fluid currently held, then delegates to drain(FluidStack), which
            // applies the count and handles checks again. Example: a container holding water with
            // maxDrain 250 becomes drain(water, 250).
            Fluid fluid = contract.fluid(container.copyWithCount(1));
            if (fluid == Fluids.EMPTY) {
                return FluidStack.EMPTY;
            }
            // A maxDrain of zero or less builds an empty FluidStack, which the delegate returns as
            // FluidStack.EMPTY.
            return drain(new FluidStack(fluid, maxDrain), action);
        }
    }
}
