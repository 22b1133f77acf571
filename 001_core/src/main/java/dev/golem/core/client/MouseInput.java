package dev.golem.core.client;

import dev.golem.core.harness.HarnessHooks;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Mouse button state, read from the harness or GLFW, and the listener told when a button
 * goes up or down.
 *
 */
public final class MouseInput {

    @FunctionalInterface
    public interface ButtonListener {
        void onButton(int button, boolean pressed);
    }

    private MouseInput() {}

    /**
     * The no-op default means a fireButton before onButton does nothing.
     */
    private static ButtonListener buttonListener = (button, pressed) -> {};

    private static boolean registered;

    /**
     * Set the listener for button changes.
     */
    public static void onButton(ButtonListener listener) {
        // This replaces any earlier listener; only the latest one hears changes.
        buttonListener = listener;
        if (registered) return;
        registered = true;
    }

    /**
     * Whether {@code button} is held. LMB is 0, RMB is 1, etc.
     */
    public static boolean isDown(int button) {
        // A negative button is never down, and GLFW is not queried for it.
        if (button < 0) return false;
        // A button held by the harness counts without consulting GLFW.
        if (HarnessHooks.mouseHeld(button)) return true;

        long window = Minecraft.getInstance().getWindow().handle();
        return GLFW.glfwGetMouseButton(window, button) == GLFW.GLFW_PRESS;
    }

    /** Forward a button change to the listener. */
    public static void fireButton(int button, boolean pressed) {
        buttonListener.onButton(button, pressed);
    }
}
