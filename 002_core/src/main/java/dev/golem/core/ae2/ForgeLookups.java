package dev.golem.core.ae2;

import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.storage.MEStorage;
import appeng.capabilities.Capabilities;

import dev.golem.core.Ids;
import dev.golem.core.autocraft.CraftingMachinePorts;
import dev.golem.core.storage.ItemStorePorts;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

/**
 * Forge capability attachments for the block entities of carrier blocks: Golem attaches lazy
 * capabilities to block entities whose block passes the carrier predicate and answers with
 * {@link MachineAdapter} / {@link StoreAdapter} views. Ports are re-read on every capability
 * request, so a changed face is picked up by its views.
 */
final class ForgeLookups {
	/**
	 * Never instantiated; only the static expose and find methods are used.
	 */
	private ForgeLookups() {}

	/** Attach crafting-machine views to the block entities of carrier blocks. */
	static void exposeMachines(CraftingMachinePorts ports, Predicate<Block> carriers) {
		// Runs on every capability request, so the view follows the current ports and face. On a
		// non-server level the answer is null and the capability stays empty.
		attach("crafting_machine", carriers, (be, side) -> {
			var level = be.m_58904_();
			return level instanceof ServerLevel server
					? MachineAdapter.of(ports.at(server, be.m_58899_(), be.m_58900_(), be, side))
					: null;
		}, Capabilities.CRAFTING_MACHINE);
	}

	/** Whether the block entity at {@code pos} currently exposes a crafting machine. */
	static boolean machineExposed(ServerLevel level, BlockPos pos, @Nullable Direction side) {
		var be = level.m_7702_(pos);
		return be != null && ICraftingMachine.of(level, pos, side, be) != null;
	}

	/** Attach storage views to the block entities of carrier blocks. */
	static void exposeStores(ItemStorePorts ports, Predicate<Block> carriers) {
		attach("item_store", carriers, (be, side) -> {
			var level = be.m_58904_();
			return level instanceof ServerLevel server
					? StoreAdapter.of(ports.at(server, be.m_58899_(), be.m_58900_(), be, side))
					: null;
		}, Capabilities.STORAGE);
	}

	/** Live STORAGE lookup of the block entity at {@code pos}. */
	static @Nullable MEStorage findStore(ServerLevel level, BlockPos pos, @Nullable Direction side) {
		// Answers whatever any provider attaches to this block entity, not only Golem's view.
		var be = level.m_7702_(pos);
		return be == null
				? null
				: be.getCapability(Capabilities.STORAGE, side).resolve().orElse(null);
	}

	/**
	 * The shared recipe: gate on the BE's block, re-resolve the view live from the BE, and
	 * dispatch only the declared capability key (others answer empty).
	 */
	private static <T> void attach(
			String name, Predicate<Block> carriers, Answer<T> answer, Capability<T> capability) {
		MinecraftForge.EVENT_BUS.addGenericListener(
				net.minecraft.world.level.block.entity.BlockEntity.class, (AttachCapabilitiesEvent<BlockEntity> event) -> {
					var be = event.getObject();
					// The block is checked once, when the attachment is made. A block entity whose
					// block fails the predicate then never carries this capability.
					if (!carriers.test(be.m_58900_().m_60734_())) {
						return;
					}
					// The key comes from the name alone, so registering the same expose method
					// twice would attach the same key twice to one block entity.
					event.addCapability(Ids.of("golemcore", name), new ICapabilityProvider() {
						@Override
						public <C> LazyOptional<C> getCapability(Capability<C> asked, @Nullable Direction side) {
							// Other keys answer empty so that other attached providers can still
							// answer them.
							if (asked != capability) {
								return LazyOptional.empty();
							}
							// A new LazyOptional per request, never cached, so there is none to
							// invalidate when the face changes.
							T value = answer.at(be, side);
							return value == null ? LazyOptional.empty() : LazyOptional.<T>of(() -> value).cast();
						}
					});
				});
	}

	private interface Answer<T> {
		@Nullable
		T at(BlockEntity be, @Nullable Direction side);
	}
}
