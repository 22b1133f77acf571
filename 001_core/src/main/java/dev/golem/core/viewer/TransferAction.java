package dev.golem.core.viewer;

import dev.golem.core.client.ClientTicks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A custom way to complete a transfer of a recipe into a menu.
 */
public interface TransferAction<C extends AbstractContainerMenu, R> {

	/** Null makes the transfer available, anything else explains why not. */
	default Component unavailable(C menu, R recipe) {
		// By default every recipe can be transferred.
		return null;
	}

	/** Runs when the player triggers the transfer. */
	void run(AbstractContainerScreen<?> screen, C menu, R recipe);

	/**
	 * Runs {@code action} once the player is back in {@code menu}'s screen, checked every client tick. Gives up
	 * if the screen does not come back within a few ticks.
	 */
	static <C extends AbstractContainerMenu, R> void runWhenBack(C menu, R recipe, TransferAction<C, R> action) {
		Pending.add(() -> {
			Screen screen = Minecraft.getInstance().screen;
			// The menu is compared by reference, so a new menu of the same type does not count as
			// coming back.
			if (screen instanceof AbstractContainerScreen<?> containerScreen && containerScreen.getMenu() == menu) {
				action.run(containerScreen, menu, recipe);
				return true;
			}
			return false;
		});
	}

	final class Pending {
		/** Ticks to keep trying before giving up on a screen that never reopens. */
		private static final int GIVE_UP_TICKS = 20;

		/**
		 * A one-element array serves as a mutable counter, since record components are final.
		 */
		private record Entry(BooleanSupplier attempt, int[] ticks) {
		}

		private static final List<Entry> QUEUE = new ArrayList<>();
		/**
		 * Guarded by the Pending.class lock. The tick hook is registered only once, on the first
		 * add.
		 */
		private static boolean registered;

		private Pending() {
		}

		static synchronized void add(BooleanSupplier attempt) {
			if (!registered) {
				registered = true;
				ClientTicks.onEndTick(Pending::tick);
			}
			QUEUE.add(new Entry(attempt, new int[1]));
		}

		private static synchronized void tick() {
			// The attempt runs first, and the counter only advances when it fails. An entry is
			// removed on success or after 20 failed ticks.
			QUEUE.removeIf(entry -> entry.attempt().getAsBoolean() || ++entry.ticks()[0] >= GIVE_UP_TICKS);
		}
	}
}
