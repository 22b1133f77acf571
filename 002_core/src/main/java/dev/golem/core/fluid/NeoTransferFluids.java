package dev.golem.core.fluid;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * The NeoForge half of golem fluid exposure: {@link ResourceHandler}s backed by the authored fluid ports and
 * containers, and views over NeoForge fluid handlers found at blocks or on item stacks.
 *
 * <p>Block handlers stage reads and writes in a per-machine journal and commit into the machine only at the
 * root commit, so an aborted transaction leaves the machine untouched.</p>
 */
final class NeoTransferFluids {
	private NeoTransferFluids() {
	}

	static void exposeBlocks(FluidPorts ports, Predicate<Block> carriers) {
		NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
			// Carriers are tested once, when the event fires; with no matching block nothing is
			// registered.
			Block[] blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
			if (blocks.length == 0) {
				return;
			}
			// Client levels get no handler, and neither does a position whose ports answer nothing
			// for that face.
			event.registerBlock(Capabilities.Fluid.BLOCK, (level, pos, state, be, side) -> level instanceof ServerLevel server
					? BlockHandler.of(ports, server, pos, side) : null, blocks);
		});
	}

	static void exposeItems(FluidContainer contract, Predicate<Item> carriers) {
		NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
			Item[] items = BuiltInRegistries.ITEM.stream().filter(carriers).toArray(Item[]::new);
			if (items.length == 0) {
				return;
			}
			event.registerItem(Capabilities.Fluid.ITEM,
					(stack, access) -> contract.handles(stack) ? new ItemHandler(contract, access) : null, items);
		});
	}

	/**
	 * The NeoForge fluid handler at one face, as a view.
	 */
	@Nullable
	static FluidView find(Level level, BlockPos pos, @Nullable Direction side) {
		ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, pos, side);
		// A block view has no scratch slot, so its container() is always empty.
		return handler == null ? null : new View(handler, null);
	}

	/** The view of one item of the stack, if it offers a fluid handler. */
	@Nullable
	static FluidView findItem(ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}
		// A one-item copy in a scratch slot lets the handler swap items without touching the
		// caller's stack; the result is read back from slot 0.
		SimpleContainer slot = new SimpleContainer(stack.copyWithCount(1));
		ItemAccess access = ItemAccess.forHandlerIndex(VanillaContainerWrapper.of(slot), 0);
		ResourceHandler<FluidResource> handler = slot.getItem(0).getCapability(Capabilities.Fluid.ITEM, access);
		return handler == null ? null : new View(handler, slot);
	}

	private static final class View implements FluidView {
		private final ResourceHandler<FluidResource> handler;
		/** Non-null only for an item view: the scratch slot the handler is bound to, read back as the result. */
		private final @Nullable SimpleContainer container;

		View(ResourceHandler<FluidResource> handler, @Nullable SimpleContainer container) {
			this.handler = handler;
			this.container = container;
		}

		@Override
		public Object handlerIdentity() {
			return handler;
		}

		@Override
		public int tanks() {
			return handler.size();
		}

		@Override
		public Fluid fluid(int tank) {
			return handler.getResource(tank).isEmpty() ? Fluids.EMPTY : handler.getResource(tank).getFluid();
		}

		@Override
		public long amount(int tank) {
			return handler.getAmountAsLong(tank);
		}

		@Override
		public long capacity(int tank) {
			return handler.getCapacityAsLong(tank, handler.getResource(tank));
		}

		@Override
		public long insert(Fluid fluid, long maxAmountMb, boolean simulate) {
			// An empty fluid or a non-positive amount returns 0 before any transaction is opened.
			if (fluid == Fluids.EMPTY || maxAmountMb <= 0) {
				return 0;
			}
			try (Transaction tx = Transaction.openRoot()) {
				// The handler takes an int amount, so the long request goes through
				// FluidUnits.saturate.
				int moved = handler.insert(FluidResource.of(fluid), FluidUnits.saturate(maxAmountMb), tx);
				// When simulating, the transaction closes uncommitted and rolls back, but the
				// amount it would have moved is still returned.
				if (!simulate) {
					tx.commit();
				}
				return moved;
			}
		}

		@Override
		public long extract(Fluid fluid, long maxAmountMb, boolean simulate) {
			if (fluid == Fluids.EMPTY || maxAmountMb <= 0) {
				return 0;
			}
			try (Transaction tx = Transaction.openRoot()) {
				int moved = handler.extract(FluidResource.of(fluid), FluidUnits.saturate(maxAmountMb), tx);
				if (!simulate) {
					tx.commit();
				}
				return moved;
			}
		}

		@Override
		public ItemStack container() {
			return container == null ? ItemStack.EMPTY : container.getItem(0);
		}
	}

	/**
	 * The staging journal: a {@link SnapshotJournal} around the staging's save/restore. It commits into the
	 * machine only at the root commit.
	 */
	private static final class Journal extends SnapshotJournal<FluidStaging.Saved> {
		final FluidStaging staging;

		Journal(int tanks) {
			this.staging = new FluidStaging(tanks);
		}

		@Override
		protected FluidStaging.Saved createSnapshot() {
			return staging.save();
		}

		@Override
		protected void revertToSnapshot(FluidStaging.Saved original) {
			// Called on rollback of an enclosing transaction, so staged changes made since the
			// snapshot are undone.
			staging.restore(original);
		}

		@Override
		protected void onRootCommit(FluidStaging.Saved originalState) {
			// Only the root commit writes the staged values into the machine; nested commits keep
			// them staged.
			staging.commit();
		}
	}

	/**
	 * Block exposure: the machine at the position and face, re-resolved when the cached one is no longer
	 * valid, staged through a per-machine journal.
	 */
	private static final class BlockHandler implements ResourceHandler<FluidResource> {
		private final FluidPorts ports;
		private final ServerLevel level;
		private final BlockPos pos;
		private final @Nullable Direction side;
		/** The last successful resolution; valid faces are reused, stale ones re-dispatch. */
		private FluidMachine face;

		private BlockHandler(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side, FluidMachine face) {
			this.ports = ports;
			this.level = level;
			this.pos = pos;
			this.side = side;
			this.face = face;
		}

		static @Nullable BlockHandler of(FluidPorts ports, ServerLevel level, BlockPos pos, @Nullable Direction side) {
			FluidMachine face = ports.at(level, pos, side);
			// The position is made immutable because the caller may reuse a mutable one.
			return face == null ? null : new BlockHandler(ports, level, pos.immutable(), side, face);
		}

		/**
		 * The machine currently at the pos and face: the cached instance while it is valid, otherwise a fresh
		 * lookup; {@code null} (no tanks, zero amounts) when the face no longer answers.
		 */
		private @Nullable FluidMachine face() {
			// A valid cached machine is reused without a new lookup.
			if (face.valid()) {
				return face;
			}
			FluidMachine fresh = ports.at(level, pos, side);
			// A failed lookup keeps the stale machine cached, so the next call looks up again;
			// this call still returns null.
			if (fresh != null) {
				face = fresh;
			}
			return fresh;
		}

		/** The shared staging journal for {@code face}, sized by its tank count. */
		private @Nullable Journal journal(FluidMachine face) {
			// Journals are keyed by the machine, so every handler on the same machine stages
			// against one journal.
			return FluidStaging.perOwner(JOURNALS, face, journal -> journal.staging.tanks(), Journal::new);
		}

		@Override
		public int size() {
			FluidMachine f = face();
			return f == null ? 0 : f.tanks();
		}

		@Override
		public FluidResource getResource(int tank) {
			FluidMachine f = face();
			if (f == null) {
				return FluidResource.EMPTY;
			}
			// Reads go through the staging, so within a transaction they see transfers not yet
			// committed.
			Fluid staged = journal(f).staging.fluid(f, tank);
			return staged == Fluids.EMPTY ? FluidResource.EMPTY : FluidResource.of(staged);
		}

		@Override
		public long getAmountAsLong(int tank) {
			FluidMachine f = face();
			return f == null ? 0 : journal(f).staging.amount(f, tank);
		}

		@Override
		public long getCapacityAsLong(int tank, FluidResource resource) {
			FluidMachine f = face();
			return f == null ? 0 : journal(f).staging.capacity(f, tank);
		}

		@Override
		public boolean isValid(int tank, FluidResource resource) {
			FluidMachine f = face();
			// An out-of-range tank or an empty resource is never valid.
			return f != null && !resource.isEmpty() && f.valid() && tank >= 0 && tank < f.tanks()
					&& f.accepts(tank, resource.getFluid());
		}

		@Override
		public int insert(int tank, FluidResource resource, int amount, TransactionContext tx) {
			FluidMachine f = face();
			if (f == null || resource.isEmpty() || amount <= 0) {
				return 0;
			}
			Journal journal = journal(f);
			// The snapshot must be taken before staging, or rolling back tx could not restore the
			// state as it was before this insert.
			journal.updateSnapshots(tx);
			// The staged amount is narrowed to the int the handler interface returns.
			return (int) journal.staging.stageInsert(f, tank, resource.getFluid(), amount);
		}

		@Override
		public int extract(int tank, FluidResource resource, int amount, TransactionContext tx) {
			FluidMachine f = face();
			if (f == null || resource.isEmpty() || amount <= 0) {
				return 0;
			}
			Journal journal = journal(f);
			journal.updateSnapshots(tx);
			// Same order as insert: snapshot first, then stage.
			return (int) journal.staging.stageExtract(f, tank, resource.getFluid(), amount);
		}
	}

	/**
	 * Item exposure: a single tank backed by the container contract; the resulting stack is swapped in
	 * through the {@link ItemAccess}, or the item is extracted when the result is empty.
	 */
	private static final class ItemHandler implements ResourceHandler<FluidResource> {
		private final FluidContainer contract;
		private final ItemAccess access;

		ItemHandler(FluidContainer contract, ItemAccess access) {
			this.contract = contract;
			this.access = access;
		}

		private ItemStack one() {
			ItemResource resource = access.getResource();
			// The contract always works on one item, whatever count the access holds.
			return resource.isEmpty() ? ItemStack.EMPTY : resource.toStack(1);
		}

		@Override
		public int size() {
			// One tank; the tank index is ignored by every method here.
			return 1;
		}

		@Override
		public FluidResource getResource(int tank) {
			ItemStack stack = one();
			if (stack.isEmpty() || !contract.handles(stack)) {
				return FluidResource.EMPTY;
			}
			Fluid fluid = contract.fluid(stack);
			// A zero or negative amount reads as empty even when a fluid is named.
			return fluid == Fluids.EMPTY || contract.amount(stack) <= 0 ? FluidResource.EMPTY : FluidResource.of(fluid);
		}

		@Override
		public long getAmountAsLong(int tank) {
			ItemStack stack = one();
			return stack.isEmpty() || !contract.handles(stack) || contract.fluid(stack) == Fluids.EMPTY
					? 0 : Math.max(0, contract.amount(stack));
		}

		@Override
		public long getCapacityAsLong(int tank, FluidResource resource) {
			ItemStack stack = one();
			if (stack.isEmpty() || !contract.handles(stack)) {
				return 0;
			}
			// An empty resource asks the contract for its capacity for Fluids.EMPTY.
			return contract.capacity(stack, resource.isEmpty() ? Fluids.EMPTY : resource.getFluid());
		}

		@Override
		public boolean isValid(int tank, FluidResource resource) {
			return !resource.isEmpty() && getCapacityAsLong(tank, resource) > 0;
		}

		@Override
		public int insert(int tank, FluidResource resource, int amount, TransactionContext tx) {
			ItemStack stack = one();
			if (stack.isEmpty() || resource.isEmpty() || amount <= 0 || !contract.handles(stack)) {
				return 0;
			}
			return move(contract.fill(stack, resource.getFluid(), amount), tx);
		}

		@Override
		public int extract(int tank, FluidResource resource, int amount, TransactionContext tx) {
			ItemStack stack = one();
			if (stack.isEmpty() || resource.isEmpty() || amount <= 0 || !contract.handles(stack)) {
				return 0;
			}
			return move(contract.drain(stack, resource.getFluid(), amount), tx);
		}

		/** Applies a container-level result through the access, swapping in the resulting stack. */
		private int move(FluidContainer.@Nullable Moved result, TransactionContext tx) {
			// When nothing moves, the access is left untouched.
			if (result == null || result.mb() <= 0) {
				return 0;
			}
			ItemResource old = access.getResource();
			// An empty result consumes the item; otherwise the item is exchanged one-for-one for
			// the result stack.
			int applied = result.result().isEmpty()
					? access.extract(old, 1, tx)
					: access.exchange(ItemResource.of(result.result()), 1, tx);
			// Fluid counts as moved only if exactly one item was swapped; rollback of tx undoes
			// the swap with everything else.
			return applied == 1 ? FluidUnits.saturate(result.mb()) : 0;
		}
	}

	/** One staging journal per machine, held weakly. */
	private static final Map<Object, WeakReference<Journal>> JOURNALS = new WeakHashMap<>();
}
