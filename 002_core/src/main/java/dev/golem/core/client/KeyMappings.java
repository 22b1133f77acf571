package dev.golem.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.golem.core.Ids;
import dev.golem.core.harness.HarnessHooks;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Keybinds, so mods register theirs in one line instead of repeating the registration boilerplate.
 *
 * <p>Registration is a client mod-bus call; call it from the mod constructor. Held checks also
 * count keys and buttons held through {@link HarnessHooks}.
 */
public final class KeyMappings {
	/** Categories resolved so far, by owner-scoped category path. */
	private static final Map<String, KeyMapping.Category> CATEGORIES = new HashMap<>();

	private KeyMappings() {
	}

	/**
	 * Registers a keyboard keybind by GLFW key code.
	 *
	 * @param namespace the mod registering it (the category lives under it)
	 * @param translationKey the translation key, e.g. {@code "key.grapple.hook"}
	 * @param keycode the GLFW key code
	 * @param category the owner-scoped category path, registered on first use
	 * @return the mapping (poll its presses in the mod's tick)
	 */
	public static Mapping register(String namespace, String translationKey, int keycode, String category) {
		return register(namespace, translationKey, InputConstants.Type.KEYSYM, keycode, category);
	}

	/**
	 * Registers a keybind of an explicit input type (keyboard or mouse).
	 *
	 * @param namespace the mod registering it (the category lives under it)
	 * @param translationKey the translation key, e.g. {@code "key.grapple.hook"}
	 * @param type the input type the code is of
	 * @param code a key code of that type (GLFW key for keyboard, button number for mouse)
	 * @param category the owner-scoped category path, registered on first use
	 * @return the mapping (poll its presses in the mod's tick)
	 */
	public static Mapping register(
			String namespace, String translationKey, InputConstants.Type type, int code, String category) {
		String categoryId = namespace + ":" + category;
		// This is checked before category(), which inserts the key, so only the first mapping of a
		// category sees true.
		boolean firstOfCategory = !CATEGORIES.containsKey(categoryId);
		KeyMapping.Category kbCategory = category(namespace, category);
		Mapping mapping = new Mapping(translationKey, type, code, kbCategory);
		// One listener per mapping. Only the first mapping of a category registers the category,
		// so it is registered once.
		NeoForgeEntrypoint.modBus().addListener((RegisterKeyMappingsEvent event) -> {
			if (firstOfCategory) {
				event.registerCategory(kbCategory);
			}
			event.register(mapping);
		});
		return mapping;
	}

	/** Whether {@code mapping} is bound to the given mouse button. */
	public static boolean matchesMouse(KeyMapping mapping, int button) {
		// The synthetic click sits at 0,0 with no modifier bits, so only the button number decides
		// the match.
		return mapping.matchesMouse(new MouseButtonEvent(0.0, 0.0, new MouseButtonInfo(button, 0)));
	}

	/** Whether the given GLFW key is down, in the real window or in the harness key set. */
	public static boolean isKeyDown(int glfwKey) {
		return InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), glfwKey) || HarnessHooks.keyHeld(glfwKey);
	}

	/**
	 * Whether {@code mapping} is held down. A mouse binding polls the button directly (the real
	 * state or the harness button set), a keyboard binding the harness key set or the real key;
	 * other bindings fall back to {@code KeyMapping.isDown}.
	 */
	public static boolean isHeld(KeyMapping mapping) {
		// Read from the binding's saved key, so a player's rebinding is followed rather than the
		// default code.
		InputConstants.Key key = InputConstants.getKey(mapping.saveString());
		if (key.getType() == InputConstants.Type.MOUSE) {
			return MouseInput.isDown(key.getValue());
		}
		if (key.getType() == InputConstants.Type.KEYSYM) {
			// the harness key set counts as held for keybinds too
			if (HarnessHooks.keyHeld(key.getValue())) {
				return true;
			}
			return InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), key.getValue());
		}
		// Reached for input types other than mouse and keysym.
		return mapping.isDown();
	}

	/**
	 * A keybind whose {@link #isHeld()} also counts other bindings bound to the same input.
	 */
	public static final class Mapping extends KeyMapping {
		Mapping(String name, InputConstants.Type type, int code, Category category) {
			super(name, type, code, category);
		}

		/**
		 * Held, including by another bound binding on the same input, so a mod gated on this key
		 * keeps working when bindings conflict.
		 */
		public boolean isHeld() {
			if (isDown()) {
				return true;
			}
			for (KeyMapping other : Minecraft.getInstance().options.keyMappings) {
				// Unbound mappings are skipped; otherwise every unbound pair would look like the
				// same input.
				if (other != this && !other.isUnbound() && other.same(this) && other.isDown()) {
					return true;
				}
			}
			return false;
		}
	}

	private static KeyMapping.Category category(String namespace, String path) {
		// Cached per namespace:path, so Category.register runs only once for each category.
		return CATEGORIES.computeIfAbsent(namespace + ":" + path, key -> KeyMapping.Category.register(Ids.of(namespace, path)));
	}
}
