package dev.golem.core.gui;

import org.lwjgl.glfw.GLFW;

/**
 * Decides which keys a focused edit box consumes; escape and tab are left to the screen.
 */
final class EditBoxInput {
    private EditBoxInput() {
    }

    static boolean consumesKey(int key) {
        // Escape and tab go to the screen, so it can still close or move focus.
        return key != GLFW.GLFW_KEY_ESCAPE && key != GLFW.GLFW_KEY_TAB;
    }
}
