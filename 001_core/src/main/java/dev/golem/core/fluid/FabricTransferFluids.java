/*
 * Connects Golem fluid machines and fluid-holding items to the Fabric Transfer API in both
 * directions. exposeBlocks and exposeItems register fallback lookups that hand out BlockStorage or
 * ItemStorage. Block-side changes are staged in a per-machine Journal, a SnapshotParticipant, so
 * they are rolled back on abort and passed to staging.commit only on the final commit. find and
 * findItem go the other way: they wrap any Fabric fluid storage in a View that opens its own outer
 * transaction per call. Amounts cross the boundary through FluidUnits, between Fabric droplets and
 * the mb values used here.
 */
package dev.golem.core.fluid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleVariantStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/** Exposes Golem fluid tanks to Fabric Transfer API and adapts Fabric wrappers to compact machine code. */
final class FabricTransferFluids {
    /**
     * Holds one Journal per machine face; both the keys and the values are weakly held, so an
     * entry does not keep a face or its journal alive.
     */
    private static final Map<Object, WeakReference<Journal>> JOURNALS = new WeakHashMap<>();
    private FabricTransferFluids() {}

    static void exposeBlocks(FluidPorts ports, Predicate<Block> carriers) {
        // The fallback answers only on a ServerLevel and only for blocks the predicate accepts;
        // BlockStorage.of also returns null when ports has no machine for that side, so the lookup
        // yields nothing.
        FluidStorage.SIDED.registerFallback((level, pos, state, blockEntity, side) -> level instanceof ServerLevel server && carriers.test(state.getBlock())
            ? BlockStorage.of(ports, server, pos, side) : null);
    }

    static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
        // Both the item predicate and contract.handles must accept the stack, so items that share
        // an Item but are not valid containers get no storage.
        FluidStorage.ITEM.registerFallback((stack, context) -> carriers.test(stack.getItem()) && contract.handles(stack)
            ? new ItemStorage(contract, context) : null);
    }

    static @Nullable FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
        Storage<FluidVariant> storage = FluidStorage.SIDED.find(level, pos, side);
        // Any Fabric storage is wrapped, including ones not from this class; with no item context,
        // container() on the result is always empty.
        return storage == null ? null : new View(storage, null);
    }

    static @Nullable FluidView findItem(ItemStack stack) {
        // Empty stacks are rejected before any copy or lookup is made.
        if (stack.isEmpty()) return null;
        // The lookup runs on a one-item copy inside a standalone context, so the caller's stack is
        // left as it was and container() reports what the item became.
        ContainerItemContext context = slotContext(stack.copyWithCount(1));
        Storage<FluidVariant> storage = context.find(FluidStorage.ITEM);
        return storage == null ? null : new View(storage, context);
    }

    /** Standalone single-slot context around a copy of the stack; overflow is discarded. */
    private static ContainerItemContext slotContext(ItemStack one) {
        // Capacity Long.MAX_VALUE lets exchange and insert on this slot always succeed, whatever
        // variant they put in.
        SingleVariantStorage<ItemVariant> slot = new SingleVariantStorage<>() {
            @Override protected ItemVariant getBlankVariant() { return ItemVariant.blank(); }
            @Override protected long getCapacity(ItemVariant variant) { return Long.MAX_VALUE; }
        };
        slot.variant = ItemVariant.of(one);
        slot.amount = one.getCount();
        return new ContainerItemContext() {
            @Override public SingleSlotStorage<ItemVariant> getMainSlot() { return slot; }
            // Reports the full amount as accepted, so operations that spill extra items never
            // fail.
            @Override public long insertOverflow(ItemVariant variant, long maxAmount, TransactionContext transaction) { return maxAmount; }
            @Override public List<SingleSlotStorage<ItemVariant>> getAdditionalSlots() { return List.of(); }
        };
    }

    private static Journal journal(FluidMachine face) {
        // The lookup is given the journal's tank count and a constructor taking a tank count.
        return FluidStaging.perOwner(JOURNALS, face, journal -> journal.staging.tanks(), Journal::new);
    }

    /**
     * Fabric-backed FluidView; every read goes back to the storage, so nothing is cached between
     * calls.
     */
    private static final class View implements FluidView {
        private final Storage<FluidVariant> storage;
        private final @Nullable ContainerItemContext context;
        View(Storage<FluidVariant> storage, @Nullable ContainerItemContext context) { this.storage = storage; this.context = context; }
        /**
         * Rebuilds the list on each call so tank indices follow the storage's current iteration
         * order.
         */
        private List<StorageView<FluidVariant>> views() {
            List<StorageView<FluidVariant>> views = new ArrayList<>();
            for (StorageView<FluidVariant> view : storage) views.add(view);
            return views;
        }
        @Override public Object handlerIdentity() { return storage; }
        @Override public int tanks() { return views().size(); }
        @Override public Fluid fluid(int tank) {
            List<StorageView<FluidVariant>> views = views();
            // An index out of range or a blank view both read as Fluids.EMPTY rather than
            // throwing.
            return tank < 0 || tank >= views.size() || views.get(tank).isResourceBlank() ? Fluids.EMPTY : views.get(tank).getResource().getFluid();
        }
        @Override public long amount(int tank) {
            List<StorageView<FluidVariant>> views = views();
            // Droplets are converted with FluidUnits.toMbFloor; an index out of range gives 0.
            return tank < 0 || tank >= views.size() ? 0 : FluidUnits.toMbFloor(views.get(tank).getAmount());
        }
        @Override public long capacity(int tank) {
            List<StorageView<FluidVariant>> views = views();
            return tank < 0 || tank >= views.size() ? 0 : FluidUnits.toMbFloor(views.get(tank).getCapacity());
        }
        /**
         * An empty fluid or a non-positive amount returns 0 without opening a transaction.
         */
        @Override public long insert(Fluid fluid, long mb, boolean simulate) {
            if (fluid == Fluids.EMPTY || mb <= 0) return 0;
            // Transaction.openOuter fails if a transaction is already open on this thread, so this
            // must not be called from inside one.
            try (Transaction transaction = Transaction.openOuter()) {
                long moved = storage.insert(FluidVariant.of(fluid), FluidUnits.toDroplets(mb), transaction);
                // Closing without commit aborts, so a simulated insert reports the amount but
                // leaves the storage unchanged.
                if (!simulate) transaction.commit();
                return FluidUnits.toMbFloor(moved);
            }
        }
        @Override public long extract(Fluid fluid, long mb, boolean simulate) {
            if (fluid == Fluids.EMPTY || mb <= 0) return 0;
            try (Transaction transaction = Transaction.openOuter()) {
                // Same pattern as insert: a simulated extract reports the amount but is never
                // committed.
                long moved = storage.extract(FluidVariant.of(fluid), FluidUnits.toDroplets(mb), transaction);
                if (!simulate) transaction.commit();
                return FluidUnits.toMbFloor(moved);
            }
        }
        /**
         * Returns the item currently in the standalone slot, for example a filled container after
         * an insert; the count is clamped to the int range.
         */
        @Override public ItemStack container() { return context == null || context.getItemVariant().isBlank() ? ItemStack.EMPTY : context.getItemVariant().toStack((int) Math.min(Integer.MAX_VALUE, context.getAmount())); }
    }

    /** Stages tank changes so they follow the Fabric transaction's commit or rollback. */
    private static final class Journal extends SnapshotParticipant<FluidStaging.Saved> {
        /**
         * The staging covers the given number of tanks.
         */
        final FluidStaging staging; Journal(int tanks) { this.staging = new FluidStaging(tanks); }
        /**
         * Fabric calls this before the first change in each transaction level, through
         * updateSnapshots.
         */
        @Override protected FluidStaging.Saved createSnapshot() { return staging.save(); }
        /**
         * On abort, restores the staging to the state saved when the transaction level began.
         */
        @Override protected void readSnapshot(FluidStaging.Saved snapshot) { staging.restore(snapshot); }
        /**
         * Runs only after the outermost transaction commits; before that, changes exist only in
         * the staging.
         */
        @Override protected void onFinalCommit() { staging.commit(); }
    }

    private static final class BlockStorage implements Storage<FluidVariant> {
        /**
         * The face is cached and may be replaced later by face().
         */
        private final FluidPorts ports; private final ServerLevel level; private final BlockPos pos; private final @Nullable Direction side; private FluidMachine face;
        private BlockStorage(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side, FluidMachine face) { this.ports = ports; this.level = level; this.pos = pos; this.side = side; this.face = face; }
        /**
         * A null result here makes the Fabric lookup find no storage; pos is stored as an
         * immutable copy.
         */
        static @Nullable BlockStorage of(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side) { FluidMachine face = ports.at(level, pos, side); return face == null ? null : new BlockStorage(ports, level, pos.immutable(), side, face); }
        /**
         * Keeps the cached face while it is valid; otherwise asks ports again, and returns null if
         * no machine is found there now.
         */
        @Nullable FluidMachine face() { if (face.valid()) return face; FluidMachine fresh = ports.at(level, pos, side); if (fresh != null) face = fresh; return fresh; }
        @Override public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // maxAmount is converted to mb first, so a request below one mb yields 0 without
            // touching the journal.
            FluidMachine face = face(); long mb = FluidUnits.toMbFloor(maxAmount); if (face == null || resource.isBlank() || mb <= 0) return 0;
            // The snapshot must be taken before staging; otherwise an abort could not undo this
            // insert. The result goes back to droplets, so it is always a whole number of mb.
            Journal journal = journal(face); journal.updateSnapshots(transaction); return FluidUnits.toDroplets(journal.staging.stageInsertAny(face, resource.getFluid(), mb));
        }
        @Override public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            FluidMachine face = face(); long mb = FluidUnits.toMbFloor(maxAmount); if (face == null || resource.isBlank() || mb <= 0) return 0;
            // Extraction is staged through the same journal as insertion, so both follow one
            // commit or abort.
            Journal journal = journal(face); journal.updateSnapshots(transaction); return FluidUnits.toDroplets(journal.staging.stageExtractAny(face, resource.getFluid(), mb));
        }
        /**
         * Builds one TankView per tank at the time of the call; with no machine the iterator is
         * empty.
         */
        @Override public Iterator<StorageView<FluidVariant>> iterator() { FluidMachine face = face(); List<StorageView<FluidVariant>> views = new ArrayList<>(); if (face != null) for (int i = 0; i < face.tanks(); i++) views.add(new TankView(this, i)); return views.iterator(); }
    }

    /**
     * Holds the owner rather than a face so that every call goes through face() and sees a
     * replaced machine.
     */
    private record TankView(BlockStorage owner, int index) implements StorageView<FluidVariant> {
        @Override public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            FluidMachine face = owner.face(); long mb = FluidUnits.toMbFloor(maxAmount); if (face == null || resource.isBlank() || mb <= 0) return 0;
            // Unlike BlockStorage.extract, this targets only the tank at index, through
            // stageExtract.
            Journal journal = journal(face); journal.updateSnapshots(transaction); return FluidUnits.toDroplets(journal.staging.stageExtract(face, index, resource.getFluid(), mb));
        }
        @Override public boolean isResourceBlank() { return getResource().isBlank(); }
        /**
         * Reads go through the journal's staging, the same one that extract writes to.
         */
        @Override public FluidVariant getResource() { FluidMachine face = owner.face(); if (face == null) return FluidVariant.blank(); Fluid fluid = journal(face).staging.fluid(face, index); return fluid == Fluids.EMPTY ? FluidVariant.blank() : FluidVariant.of(fluid); }
        /**
         * An amount in mb from the staging is returned in droplets; 0 when no machine is present.
         */
        @Override public long getAmount() { FluidMachine face = owner.face(); return face == null ? 0 : FluidUnits.toDroplets(journal(face).staging.amount(face, index)); }
        @Override public long getCapacity() { FluidMachine face = owner.face(); return face == null ? 0 : FluidUnits.toDroplets(journal(face).staging.capacity(face, index)); }
    }

    /**
     * Serves as its own single StorageView, so an item container appears to Fabric as one tank.
     */
    private static final class ItemStorage implements Storage<FluidVariant>, StorageView<FluidVariant> {
        private final FluidContainer contract; private final ContainerItemContext context;
        ItemStorage(FluidContainer contract, ContainerItemContext context) { this.contract = contract; this.context = context; }
        /**
         * Works on a one-item stack built from the context's current variant, so fill and drain
         * see the item as it now is.
         */
        private ItemStack one() { ItemVariant variant = context.getItemVariant(); return variant.isBlank() ? ItemStack.EMPTY : variant.toStack(1); }
        @Override public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            // Checks run before fill: an empty slot, a blank fluid, less than one mb, or a stack
            // the contract rejects all return 0.
            ItemStack one = one(); long mb = FluidUnits.toMbFloor(maxAmount); return one.isEmpty() || resource.isBlank() || mb <= 0 || !contract.handles(one) ? 0 : move(contract.fill(one, resource.getFluid(), mb), transaction);
        }
        @Override public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
            ItemStack one = one(); long mb = FluidUnits.toMbFloor(maxAmount); return one.isEmpty() || resource.isBlank() || mb <= 0 || !contract.handles(one) ? 0 : move(contract.drain(one, resource.getFluid(), mb), transaction);
        }
        /**
         * Reports the fluid as moved only if one item in the context was replaced by the result
         * (or removed when the result is empty).
         */
        private long move(FluidContainer.@Nullable Moved moved, TransactionContext transaction) {
            if (moved == null || moved.mb() <= 0) return 0;
            ItemVariant current = context.getItemVariant();
            // An empty result means the container is used up, so the item is extracted instead of
            // exchanged.
            long swapped = moved.result().isEmpty() ? context.extract(current, 1, transaction) : context.exchange(ItemVariant.of(moved.result()), 1, transaction);
            // Any outcome other than exactly one item swapped reports 0, even when the contract
            // reported a positive amount.
            return swapped == 1 ? FluidUnits.toDroplets(moved.mb()) : 0;
        }
        /**
         * Iterating yields this object once, matching the single-tank view.
         */
        @Override public Iterator<StorageView<FluidVariant>> iterator() { return List.<StorageView<FluidVariant>>of(this).iterator(); }
        @Override public boolean isResourceBlank() { return getResource().isBlank(); }
        /**
         * A container with no fluid, or with an amount of 0 or less, reads as blank.
         */
        @Override public FluidVariant getResource() { ItemStack one = one(); if (one.isEmpty() || !contract.handles(one) || contract.amount(one) <= 0) return FluidVariant.blank(); Fluid fluid = contract.fluid(one); return fluid == Fluids.EMPTY ? FluidVariant.blank() : FluidVariant.of(fluid); }
        /**
         * When the fluid is EMPTY the amount reads 0, whatever contract.amount reports.
         */
        @Override public long getAmount() { ItemStack one = one(); return one.isEmpty() || !contract.handles(one) || contract.fluid(one) == Fluids.EMPTY ? 0 : FluidUnits.toDroplets(contract.amount(one)); }
        /**
         * Capacity is asked for Fluids.EMPTY, so it does not depend on the fluid held.
         */
        @Override public long getCapacity() { ItemStack one = one(); return one.isEmpty() || !contract.handles(one) ? 0 : FluidUnits.toDroplets(contract.capacity(one, Fluids.EMPTY)); }
    }
}
