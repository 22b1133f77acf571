package dev.golem.core.client;

import dev.golem.core.harness.HarnessHooks;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Raw mouse-button state and button events for client features.
 */
public final class MouseInput {

	@FunctionalInterface
	public interface ButtonListener {
		/**
		 * A mouse button change; {@code pressed} false on release.
		 */
		void onButton(int button, boolean pressed);
	}

	private MouseInput() {
	}

	/**
	 * A no-op default, so fireButton works before any listener is set.
	 */
	private static ButtonListener buttonListener = (button, pressed) -> {
	};
	private static boolean registered;

	/**
	 * Calls {@code listener} on each mouse-button change from {@code InputEvent.MouseButton} and
	 * from {@link #fireButton}. Replaces any earlier listener. Client game-bus setup call.
	 */
	public static synchronized void onButton(ButtonListener listener) {
		buttonListener = listener;
		// The bus listener reads the buttonListener field at call time, so replacing the listener
		// needs no new registration.
		if (registered) {
			return;
		}
		registered = true;
		NeoForge.EVENT_BUS
				.addListener((InputEvent.MouseButton.Pre event) -> fireButton(event.getButton(), event.getAction() == GLFW.GLFW_PRESS));
	}

	/**
	 * Whether {@code button} is held, the real state or the harness button set
	 * ({@link dev.golem.core.harness.HarnessHooks#mouseHeld}).
	 */
	public static boolean isDown(int button) {
		// Negative numbers are rejected before they reach the harness set or GLFW.
		if (button < 0) {
			return false; // no such button
		}
		// A harness-held button counts as down whatever the real window reports.
		if (dev.golem.core.harness.HarnessHooks.mouseHeld(button)) {
			return true;
		}
		long window = Minecraft.getInstance().getWindow().handle();
		return GLFW.glfwGetMouseButton(window, button) == GLFW.GLFW_PRESS;
	}

	/**
	 * Passes a button event to the registered listener.
	 */
	public static void fireButton(int button, boolean pressed) {
		buttonListener.onButton(button, pressed);
	}
}
